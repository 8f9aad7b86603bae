/*
 * Callback contract for connectivity changes: 0 means connected, 1 means disconnected.
 */
package com.zalnora.xiaoketang.util.net;

public interface NetworkStateListener {
    /**
     * 网络状态改变监听  0:网络连接    1:网络断开
     */
    void onNetworkStateChanged(int what);

}
