// Stand-in for Tencent IM SDK (com.tencent.imsdk), which needs native code and Tencent's cloud; see
// TIMManager for the in-process message service.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /** Returns true when the message is consumed (the stand-in passes it to every listener anyway). */
    boolean onNewMessages(List<TIMMessage> msgs);
}
