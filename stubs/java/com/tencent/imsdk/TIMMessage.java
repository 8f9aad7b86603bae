// Stand-in for Tencent IM SDK (com.tencent.imsdk), which needs native code and Tencent's cloud; see
// TIMManager for the in-process message service.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/** A message; sending sets its sender and conversation, each receiver gets a copy seen from its side. */
public class TIMMessage {
    /**
     * Delivered copies share these element objects, whereas messages the SDK receives hold their
     * own.
     */
    final List<TIMElem> elements = new ArrayList<>();
    TIMMessageOfflinePushSettings offlinePushSettings;
    TIMMessagePriority priority;
    String sender;
    TIMConversation conversation;

    public void addElement(TIMElem elem) {
        elements.add(elem);
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public TIMMessageOfflinePushSettings getOfflinePushSettings() {
        return offlinePushSettings;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void setPriority(TIMMessagePriority priority) {
        this.priority = priority;
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }
}
