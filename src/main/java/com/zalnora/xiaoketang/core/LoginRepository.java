/*
 * Holds the IM login token, the current class's group id and board callback, and two listener
 * lists. Callbacks from IM, TRTC and the group are wrapped as Event objects and posted to a
 * main-looper handler. The expected order is login, then enterClass, then exitClass; enterClass
 * logs in by itself from the stored phone and token when this process has no login user. The token
 * from the last successful login is reused as the credential for both the board and TRTC.
 */
package com.zalnora.xiaoketang.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupSystemElem;
import com.tencent.imsdk.TIMGroupSystemElemType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.goldze.mvvmhabit.utils.SPUtils;

/**
 * The classroom manager, one for the whole app: logs the user in to IM, enters and leaves a class
 * (the IM group and the TRTC room named by the class id, and the whiteboard), and passes the room's
 * and the group's events and the IM messages on to its listeners, always on the main thread.
 */
public class LoginRepository {
    /**
     * module names where a failure came from: "imsdk" for anything reported through postError,
     * "trtc" for a failed room entry. The onSuccess data depends on the call: the user id after
     * login, the group id after entering or leaving a class, and the sent TIMMessage after a send.
     */
    public interface LoginCallback {
        void onSuccess(Object data);

        void onError(String module, int code, String msg);
    }

    /**
     * Fed from two sources. The IM group reports users entering, users leaving and the class being
     * destroyed. TRTC reports video, audio and sub-stream availability.
     */
    public interface ClassEventListener {
        void onUsersEntered(List<String> userIds);

        void onUsersLeft(List<String> userIds);

        void onClassDestroyed();

        void onUserVideoAvailable(String userId, boolean available);

        void onUserAudioAvailable(String userId, boolean available);

        void onUserSubStreamAvailable(String userId, boolean available);

        void onRecordSyncFailed(int code, String desc);
    }

    public interface MessageListener {
        void onC2CTextMessage(String sender, String text);

        void onC2CCustomMessage(String sender, byte[] data);

        void onGroupTextMessage(String sender, String text);

        void onGroupCustomMessage(String sender, byte[] data);

        void onGroupMessage(TIMMessage message);
    }

    /**
     * Captures a single listener call as an object, so dispatch can replay it on every listener
     * later on the main thread.
     */
    private interface Event<L> {
        void send(L listener);
    }

    /** Marks the whiteboard's sync messages, which the board's IMChannel carries. */
    private static final byte[] BOARD_EXT = "TXWhiteBoardExt".getBytes();

    private final Context context;
    /**
     * Every callback and listener call in this class is posted through this handler, except the
     * report in onEnterRoom.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TEduBoardController boardController;
    private final List<ClassEventListener> classEventListeners = new ArrayList<>();
    private final List<MessageListener> messageListeners = new ArrayList<>();
    /**
     * Set only by a successful login in this process. enterClass passes it to both the board's
     * auth parameters and the TRTC parameters.
     */
    private String userSig;
    /**
     * Null before enterClass joins a group and again after exitClass. While it is null,
     * handleMessage drops every group message, because no peer equals null.
     */
    private String groupId;
    /**
     * Kept so that exitClass removes exactly the callback that enterClass added.
     */
    private TEduBoardController.TEduBoardCallback boardCallback;
    /**
     * The enterClass caller waiting for onEnterRoom; null when nobody is waiting.
     */
    private LoginCallback enterCallback;

    private final TIMMessageListener imListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            for (TIMMessage msg : msgs) {
                handleMessage(msg);
            }
            return false;
        }
    };

    private final TRTCCloudListener trtcListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            // The callback is taken and cleared before reporting. A repeated onEnterRoom therefore
            // reports at most once, and a room entered with nobody waiting is ignored.
            LoginCallback cb = enterCallback;
            enterCallback = null;
            if (cb == null) {
                return;
            }
            // A negative result becomes the error code; for example, -1 gives onError("trtc", -1,
            // "enter room failed"). The callback is called directly here, not posted to
            // mainHandler.
            if (result >= 0) {
                cb.onSuccess(groupId);
            } else {
                cb.onError("trtc", (int) result, "enter room failed");
            }
        }

        @Override
        public void onUserVideoAvailable(final String userId, final boolean available) {
            // Stream availability changes from TRTC are forwarded unchanged to the class event
            // listeners.
            dispatch(classEventListeners, new Event<ClassEventListener>() {
                @Override
                public void send(ClassEventListener l) {
                    l.onUserVideoAvailable(userId, available);
                }
            });
        }

        @Override
        public void onUserAudioAvailable(final String userId, final boolean available) {
            dispatch(classEventListeners, new Event<ClassEventListener>() {
                @Override
                public void send(ClassEventListener l) {
                    l.onUserAudioAvailable(userId, available);
                }
            });
        }

        @Override
        public void onUserSubStreamAvailable(final String userId, final boolean available) {
            dispatch(classEventListeners, new Event<ClassEventListener>() {
                @Override
                public void send(ClassEventListener l) {
                    l.onUserSubStreamAvailable(userId, available);
                }
            });
        }
    };

    public LoginRepository(Context context) {
        this.context = context;
        // One board controller per repository, reused across classes; enterClass runs init on it
        // and exitClass runs uninit.
        boardController = new TEduBoardController(context);
    }

    /**
     * IM login; userSig is the server's token.
     */
    public void login(final String userId, final String userSig, final LoginCallback cb) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(final int code, final String desc) {
                postError(cb, code, desc);
            }

            @Override
            public void onSuccess() {
                // The token is stored only on success, so a failed login leaves the previous token
                // in place.
                LoginRepository.this.userSig = userSig;
                // Removing before adding keeps a single registration across repeated logins.
                // Without it, every message would reach handleMessage once per login.
                TIMManager.getInstance().removeMessageListener(imListener);
                TIMManager.getInstance().addMessageListener(imListener);
                postSuccess(cb, userId);
            }
        });
    }

    /**
     * Joins the class's IM group, initialises the board and enters the TRTC room; cb hears of
     * success once the room is entered. Logs in with the stored phone and token first when this
     * process has not logged in (the app goes straight home when a token is stored).
     */
    public void enterClass(final ClassRoomParams params, final LoginCallback cb) {
        // Without a login user, the method logs in and then calls itself again; after a successful
        // login the recursive call passes this check. A failed login ends the recursion by sending
        // the error to cb.
        if (TIMManager.getInstance().getLoginUser() == null) {
            SPUtils sp = SPUtils.getInstance();
            login(sp.getString("com.zalnora.xiaoketang.phone"), sp.getString("com.zalnora.xiaoketang.token"), new LoginCallback() {
                @Override
                public void onSuccess(Object data) {
                    enterClass(params, cb);
                }

                @Override
                public void onError(String module, int code, String msg) {
                    cb.onError(module, code, msg);
                }
            });
            return;
        }
        // The class id also names the IM group and the TRTC room. For example, classId 1024 joins
        // group "1024" and room 1024.
        final String classGroupId = String.valueOf(params.classId);
        TIMGroupManager.getInstance().applyJoinGroup(classGroupId, "", new TIMCallBack() {
            @Override
            public void onError(final int code, final String desc) {
                // Calling onSuccess directly runs the same setup that a fresh join would run.
                if (code == 10013) {
                    // already a member
                    onSuccess();
                    return;
                }
                postError(cb, code, desc);
            }

            @Override
            public void onSuccess() {
                String userId = TIMManager.getInstance().getLoginUser();
                // groupId is set before anything else, so handleMessage accepts this group's
                // messages from here on.
                groupId = classGroupId;
                boardCallback = params.boardCallback;
                // The callback is added before init so that it receives the events init produces.
                boardController.addCallback(boardCallback);
                boardController.init(new TEduBoardController.TEduBoardAuthParam(userId, userSig), params.classId, params.boardInitParam);
                // enterCallback and the listener are both set before enterRoom, so onEnterRoom
                // finds the caller waiting for it.
                enterCallback = cb;
                TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
                trtcParams.userId = userId;
                trtcParams.userSig = userSig;
                trtcParams.roomId = params.classId;
                getTrtcCloud().setListener(trtcListener);
                getTrtcCloud().enterRoom(trtcParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
            }
        });
    }

    /**
     * Leaves the TRTC room, uninitialises the board and quits the group; IM stays logged in. The
     * board keeps no history of its own, so it is empty afterwards whatever clearBoard says.
     */
    public void exitClass(boolean clearBoard, final LoginCallback cb) {
        // Leaves in this order: the room, then the board, then the group. groupId is cleared
        // before quitGroup, so group messages arriving during the quit are dropped. The old id is
        // kept in classGroupId and passed to cb on success.
        getTrtcCloud().exitRoom();
        boardController.removeCallback(boardCallback);
        boardController.uninit();
        final String classGroupId = groupId;
        groupId = null;
        TIMGroupManager.getInstance().quitGroup(String.valueOf(classGroupId), new TIMCallBack() {
            @Override
            public void onError(final int code, final String desc) {
                if (code == 10015 || code == 10007) {
                    // the group is gone or we are no longer in it: out already
                    onSuccess();
                    return;
                }
                postError(cb, code, desc);
            }

            @Override
            public void onSuccess() {
                postSuccess(cb, classGroupId);
            }
        });
    }

    /** C2C custom message to userId. */
    public void sendCustomMessage(String userId, byte[] data, LoginCallback cb) {
        send(TIMManager.getInstance().getConversation(TIMConversationType.C2C, userId), data, cb);
    }

    /** Custom message to the class group. */
    public void sendGroupMessage(byte[] data, LoginCallback cb) {
        send(TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId), data, cb);
    }

    /**
     * Wraps data in a single custom element. On success the caller receives the sent message.
     */
    private void send(TIMConversation conversation, byte[] data, final LoginCallback cb) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(final int code, final String desc) {
                postError(cb, code, desc);
            }

            @Override
            public void onSuccess(final TIMMessage sent) {
                postSuccess(cb, sent);
            }
        });
    }

    public TEduBoardController getBoardController() {
        return boardController;
    }

    public TRTCCloud getTrtcCloud() {
        return TRTCCloud.sharedInstance(context);
    }

    public void addClassEventListener(ClassEventListener listener) {
        classEventListeners.add(listener);
    }

    public void removeClassEventListener(ClassEventListener listener) {
        classEventListeners.remove(listener);
    }

    public void addMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(MessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * C2C messages and the class group's go to the message listeners, the group's member and
     * deletion notices to the class event listeners; board sync messages go nowhere.
     */
    private void handleMessage(final TIMMessage msg) {
        // Board sync messages are filtered out first, so they never reach any listener, whether
        // they arrived in a C2C or a group conversation.
        if (isBoardMessage(msg)) {
            return;
        }
        final String sender = msg.getSender();
        TIMConversation conversation = msg.getConversation();
        final boolean group = conversation.getType() == TIMConversationType.Group;
        // Group messages for any group other than the current class are dropped. C2C messages pass
        // through regardless of the class.
        if (group && !conversation.getPeer().equals(groupId)) {
            return;
        }
        // Each element is dispatched separately, in element order. For example, a message holding
        // a text element and a custom element produces two listener calls.
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            switch (elem.getType()) {
                case Text:
                    final String text = ((TIMTextElem) elem).getText();
                    if (group) {
                        dispatch(messageListeners, new Event<MessageListener>() {
                            @Override
                            public void send(MessageListener l) {
                                l.onGroupTextMessage(sender, text);
                            }
                        });
                    } else {
                        dispatch(messageListeners, new Event<MessageListener>() {
                            @Override
                            public void send(MessageListener l) {
                                l.onC2CTextMessage(sender, text);
                            }
                        });
                    }
                    break;
                case Custom:
                    final byte[] data = ((TIMCustomElem) elem).getData();
                    if (group) {
                        dispatch(messageListeners, new Event<MessageListener>() {
                            @Override
                            public void send(MessageListener l) {
                                l.onGroupCustomMessage(sender, data);
                            }
                        });
                    } else {
                        dispatch(messageListeners, new Event<MessageListener>() {
                            @Override
                            public void send(MessageListener l) {
                                l.onC2CCustomMessage(sender, data);
                            }
                        });
                    }
                    break;
                case GroupTips:
                    TIMGroupTipsElem tips = (TIMGroupTipsElem) elem;
                    final List<String> users = tips.getUserList();
                    if (tips.getTipsType() == TIMGroupTipsType.Join) {
                        dispatch(classEventListeners, new Event<ClassEventListener>() {
                            @Override
                            public void send(ClassEventListener l) {
                                l.onUsersEntered(users);
                            }
                        });
                    } else {
                        dispatch(classEventListeners, new Event<ClassEventListener>() {
                            @Override
                            public void send(ClassEventListener l) {
                                l.onUsersLeft(users);
                            }
                        });
                    }
                    break;
                case GroupSystem:
                    // Only the group-deleted subtype is reported; all other system notices are
                    // ignored.
                    if (((TIMGroupSystemElem) elem).getSubtype() == TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE) {
                        dispatch(classEventListeners, new Event<ClassEventListener>() {
                            @Override
                            public void send(ClassEventListener l) {
                                l.onClassDestroyed();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
        // onGroupMessage fires once per accepted group message, after the per-element events. This
        // includes messages whose elements produced no event above.
        if (group) {
            dispatch(messageListeners, new Event<MessageListener>() {
                @Override
                public void send(MessageListener l) {
                    l.onGroupMessage(msg);
                }
            });
        }
    }

    private static boolean isBoardMessage(TIMMessage msg) {
        // The offline push ext is checked first, then each custom element's ext. A match must
        // equal BOARD_EXT byte for byte.
        TIMMessageOfflinePushSettings settings = msg.getOfflinePushSettings();
        if (settings != null && Arrays.equals(BOARD_EXT, settings.getExt())) {
            return true;
        }
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMCustomElem && Arrays.equals(BOARD_EXT, ((TIMCustomElem) elem).getExt())) {
                return true;
            }
        }
        return false;
    }

    /** Reports an IM error to cb, later on the main thread. */
    private void postError(final LoginCallback cb, final int code, final String desc) {
        // The module is always "imsdk", whichever IM call failed.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onError("imsdk", code, desc);
            }
        });
    }

    /** Reports success with data to cb, later on the main thread. */
    private void postSuccess(final LoginCallback cb, final Object data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(data);
            }
        });
    }

    /** Calls event on each listener, later on the main thread. */
    private <L> void dispatch(final List<L> listeners, final Event<L> event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Iterating over a copy lets a listener remove or add listeners during its call
                // without breaking the loop. The list is read when the runnable runs, not when it
                // was posted, so a listener added in between still receives the event.
                for (L listener : new ArrayList<>(listeners)) {
                    event.send(listener);
                }
            }
        });
    }
}
