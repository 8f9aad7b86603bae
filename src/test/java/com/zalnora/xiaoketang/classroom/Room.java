package com.zalnora.xiaoketang.classroom;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.trtc.TRTCCloud;
import com.zalnora.xiaoketang.TestSupport;
import com.zalnora.xiaoketang.app.HXApplication;
import com.zalnora.xiaoketang.binding.HomeLayoutBinding;
import com.zalnora.xiaoketang.core.LoginRepository;
import com.zalnora.xiaoketang.service.ApiClient;
import com.zalnora.xiaoketang.service.ApiService;
import com.zalnora.xiaoketang.ui.classRoom.ClassRoomActivity;
import com.zalnora.xiaoketang.ui.home.MainActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.goldze.mvvmhabit.utils.SPUtils;

/**
 * The live course 101 of the seed, the signed-in student 13800000001, and the far side played through IM and TRTC;
 * shared by the classroom and the board tests.
 */
public final class Room {
    public static final String PHONE = "13800000001", TEACHER = "teacher_teacher_wang", SCREEN = "screen_teacher_wang", GROUP = "101";
    public static final byte[] BOARD_EXT = "TXWhiteBoardExt".getBytes();

    private static ActivityController<ClassRoomActivity> controller;

    private Room() {
    }

    /** Fresh IM and TRTC, the student signed in as the login leaves it; the teacher in IM, with the class group when open. */
    public static Peer signIn(boolean classOpen) throws Exception {
        TIMManager.reset();
        TRTCCloud.destroySharedInstance();
        TestSupport.signIn(PHONE);
        Peer teacher = new Peer(TEACHER);
        if (classOpen) {
            new TIMGroupManager(teacher.im).createGroup(GROUP, new Ignore<>());
        }
        return teacher;
    }

    /** Joins the server's room as the home card does, then opens the classroom with the card's bundle and waits for the list. */
    static ClassRoomActivity open() throws Exception {
        Map<String, Object> form = new HashMap<>();
        form.put("public_key", SPUtils.getInstance().getString("com.zalnora.xiaoketang.key"));
        form.put("param", new JSONObject().put("co_id", 101).put("user_id", PHONE).put("nickname", "张三"));
        ApiClient.getInstance().create(ApiService.class).joinMember(form).blockingFirst();
        ClassRoomActivity room = start();
        TestSupport.idleUntil(() -> room.binding.titleText.getText().length() > 0);
        return room;
    }

    /** Builds the classroom with the card's bundle for course 101, as the home card starts it. */
    public static ClassRoomActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassRoomActivity.class)
                .putExtra("user_id", PHONE).putExtra("user_token", SPUtils.getInstance().getString("com.zalnora.xiaoketang.token"))
                .putExtra("co_id", 101).putExtra("te_login_name", "teacher_wang").putExtra("te_name", "王老师").putExtra("st_num", 2);
        return build(intent);
    }

    private static ClassRoomActivity build(Intent intent) {
        controller = Robolectric.buildActivity(ClassRoomActivity.class, intent).setup();
        return controller.get();
    }

    /** Destroys the last classroom built, so that it no longer hears the manager or the network. */
    static void close() {
        controller.pause().stop().destroy();
    }

    /** Opens home, taps the live card (course 101) and opens the classroom it starts. */
    static ClassRoomActivity fromHome(MainActivity[] home) throws Exception {
        home[0] = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idleUntil(() -> home[0].binding.recyclerView.getChildCount() > 1);
        HomeLayoutBinding card = DataBindingUtil.getBinding(home[0].binding.recyclerView.getChildAt(1));
        card.actionButton.performClick();
        Intent[] next = new Intent[1];
        TestSupport.idleUntil(() -> (next[0] = shadowOf(home[0]).getNextStartedActivity()) != null);
        ClassRoomActivity room = build(next[0]);
        TestSupport.idleUntil(() -> room.binding.titleText.getText().length() > 0);
        return room;
    }

    static TRTCCloud trtc() {
        return TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication());
    }

    /** The app's one classroom manager. */
    public static LoginRepository manager() {
        return ((HXApplication) RuntimeEnvironment.getApplication()).getLoginRepository();
    }

    public static TEduBoardController board() {
        return manager().getBoardController();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Another IM user: every message it receives, those as text ("C2C json", "Group json" of custom messages not for
     * the board, "Join ids", "Quit ids"), and what it sends.
     */
    public static final class Peer {
        public final TIMManager im = new TIMManager();
        public final List<TIMMessage> messages = new CopyOnWriteArrayList<>();
        final List<String> got = new CopyOnWriteArrayList<>();

        Peer(String id) {
            im.login(id, "sig", new Ignore<>());
            im.addMessageListener(msgs -> {
                messages.addAll(msgs);
                for (TIMMessage m : msgs) {
                    TIMElem e = m.getElement(0);
                    String kind = m.getConversation().getType() == TIMConversationType.C2C ? "C2C " : "Group ";
                    if (e instanceof TIMCustomElem && ((TIMCustomElem) e).getExt() == null) {
                        got.add(kind + new String(((TIMCustomElem) e).getData(), StandardCharsets.UTF_8));
                    } else if (e instanceof TIMGroupTipsElem) {
                        got.add(((TIMGroupTipsElem) e).getTipsType() + " " + ((TIMGroupTipsElem) e).getUserList());
                    }
                }
                return false;
            });
        }

        Peer join() {
            new TIMGroupManager(im).applyJoinGroup(GROUP, "", new Ignore<>());
            return this;
        }

        /** Sends {"type","msg"[,"data"]} as a custom message to the student (C2C) or the class group, and lets the app take it. */
        void send(boolean toGroup, String type, Object msg, String... data) throws Exception {
            JSONObject json = new JSONObject().put("type", type).put("msg", msg);
            send(toGroup, custom((data.length > 0 ? json.put("data", data[0]) : json).toString(), false));
            idle();
        }

        /** Sends this json as a custom message to the class group, marked for the board or not; the app takes it when the main looper runs. */
        public void sendToGroup(String json, boolean board) {
            send(true, custom(json, board));
        }

        /** Sends the message to the student (C2C) or the class group. */
        public void send(boolean toGroup, TIMMessage m) {
            im.getConversation(toGroup ? TIMConversationType.Group : TIMConversationType.C2C, toGroup ? GROUP : PHONE)
                    .sendMessage(m, new Ignore<>());
        }

        private static TIMMessage custom(String json, boolean board) {
            TIMMessage m = new TIMMessage();
            TIMCustomElem e = new TIMCustomElem();
            e.setData(json.getBytes(StandardCharsets.UTF_8));
            if (board) {
                e.setExt(BOARD_EXT);
            }
            m.addElement(e);
            return m;
        }
    }

    /** For far-side calls, which must not fail. */
    public static final class Ignore<T> implements TIMCallBack, TIMValueCallBack<T> {
        @Override
        public void onError(int code, String desc) {
            throw new AssertionError(code + " " + desc);
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onSuccess(T t) {
        }
    }
}
