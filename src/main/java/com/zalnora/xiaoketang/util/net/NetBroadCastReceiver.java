/*
 * Turns connectivity-change broadcasts into a numeric callback. On each CONNECTIVITY_ACTION intent
 * it reads the NetworkInfo extra and reports 0 to the listener given at construction when the
 * state is CONNECTED, and 1 for any other state. Intents with other actions are ignored.
 */
package com.zalnora.xiaoketang.util.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态广播接收者
 */
public class NetBroadCastReceiver extends BroadcastReceiver {

    private NetworkStateListener listener;

    public NetBroadCastReceiver(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 获取网络状态变化的广播
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取conn服务
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info= intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Any state other than CONNECTED, such as CONNECTING, is reported as disconnected.
            if (NetworkInfo.State.CONNECTED == info.getState()) {
                listener.onNetworkStateChanged(0);
            } else {
                listener.onNetworkStateChanged(1);
            }
        }
    }
}
