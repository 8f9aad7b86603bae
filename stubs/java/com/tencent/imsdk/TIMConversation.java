// Stand-in for TIMConversation of Tencent IM SDK (com.tencent.imsdk): a C2C or group conversation of
// one session of the in-process service (see TIMManager).
package com.tencent.imsdk;

import java.util.List;

public class TIMConversation {
    private final TIMManager owner;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMManager owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    /** The other user (C2C) or the group id. */
    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Errors: 6014 not logged in, 10015 no such group, 10007 not a member of the group. */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String me = owner.getLoginUser();
        if (me == null) {
            cb.onError(6014, "not logged in");
            return;
        }
        msg.sender = me;
        msg.conversation = this;
        if (type == TIMConversationType.C2C) {
            // Receivers' listeners run right here, before onSuccess; the SDK delivers over the
            // network later.
            TIMManager.deliver(peer, type, me, msg);
        } else {
            List<String> members = TIMGroupManager.groups.get(peer);
            if (members == null) {
                cb.onError(10015, "no such group: " + peer);
                return;
            }
            if (!members.contains(me)) {
                cb.onError(10007, "not a member of group " + peer);
                return;
            }
            TIMManager.deliverToGroup(members, peer, me, msg);
        }
        cb.onSuccess(msg);
    }
}
