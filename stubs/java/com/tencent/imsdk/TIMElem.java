// Stand-in for Tencent IM SDK (com.tencent.imsdk), which needs native code and Tencent's cloud; see
// TIMManager for the in-process message service.
package com.tencent.imsdk;

/** One element of a message; the subclass fixes its type. */
public class TIMElem {
    TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}
