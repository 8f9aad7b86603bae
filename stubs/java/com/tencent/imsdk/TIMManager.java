// Stand-in for TIMManager of Tencent IM SDK (com.tencent.imsdk), which needs native code and Tencent's
// cloud. Here the IM service runs inside this process: each TIMManager is one user's session
// (getInstance() is the app's own; a test creates more with new TIMManager() and logs them in, e.g. as
// the teacher). A group message reaches the listeners of the group's other members, a C2C message
// those of its peer, both with the sender set; groups live in TIMGroupManager. Listeners are removed
// by identity, because IMChannel registers a proxy whose equals is always false.
package com.tencent.imsdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    /** Logged-in sessions by user id. */
    static final Map<String, TIMManager> sessions = new HashMap<>();
    private static TIMManager instance = new TIMManager();

    final List<TIMMessageListener> listeners = new ArrayList<>();
    private String loginUser;

    /** A session for one more user of this process. */
    public TIMManager() {
    }

    /** The app's own session. */
    public static TIMManager getInstance() {
        return instance;
    }

    /** Forgets every session and group and gives the app a new session (between tests). */
    public static void reset() {
        sessions.clear();
        TIMGroupManager.groups.clear();
        instance = new TIMManager();
    }

    /** A later login of the same user in another session logs this one out. */
    public void login(String identifier, String userSig, TIMCallBack cb) {
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            cb.onError(6017, "identifier or userSig is empty");
            return;
        }
        if (loginUser != null) {
            sessions.remove(loginUser, this);
        }
        loginUser = identifier;
        TIMManager previous = sessions.put(identifier, this);
        if (previous != null && previous != this) {
            // The session logged out here is not told; the SDK would notify it as forced offline.
            previous.loginUser = null;
        }
        cb.onSuccess();
    }

    /** The logged-in user id, or null. */
    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i) == listener) {
                listeners.remove(i);
                return;
            }
        }
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(this, type, peer);
    }

    /** Hands userId's session, if logged in, a copy of msg in its conversation (type, peer). */
    static void deliver(String userId, TIMConversationType type, String peer, TIMMessage msg) {
        TIMManager session = sessions.get(userId);
        // A user not logged in loses the message; the SDK would keep it for later.
        if (session == null) {
            return;
        }
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(msg.elements);
        copy.offlinePushSettings = msg.offlinePushSettings;
        copy.priority = msg.priority;
        copy.sender = msg.sender;
        copy.conversation = new TIMConversation(session, type, peer);
        for (TIMMessageListener listener : new ArrayList<>(session.listeners)) {
            listener.onNewMessages(Collections.singletonList(copy));
        }
    }

    static void deliverToGroup(List<String> members, String groupId, String except, TIMMessage msg) {
        for (String member : new ArrayList<>(members)) {
            if (!member.equals(except)) {
                deliver(member, TIMConversationType.Group, groupId, msg);
            }
        }
    }
}
