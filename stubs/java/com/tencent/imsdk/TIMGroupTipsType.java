// Stand-in for Tencent IM SDK (com.tencent.imsdk), which needs native code and Tencent's cloud; see
// TIMManager for the in-process message service.
package com.tencent.imsdk;

/** What a group tips element tells the group's other members. */
public enum TIMGroupTipsType {
    Join, Quit
}
