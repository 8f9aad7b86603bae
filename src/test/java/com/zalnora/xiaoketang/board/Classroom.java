package com.zalnora.xiaoketang.board;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.trtc.TRTCCloud;
import com.zalnora.xiaoketang.TestSupport;
import com.zalnora.xiaoketang.app.HXApplication;
import com.zalnora.xiaoketang.core.LoginRepository;
import com.zalnora.xiaoketang.ui.classRoom.ClassRoomActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

import me.goldze.mvvmhabit.utils.SPUtils;

/** The class 101 of the backend's seed, its teacher played through the IM stand-in, and the student's screen. */
final class Classroom {
    static final String PHONE = "13800000001", TEACHER = "teacher_teacher_wang", GROUP = "101";
    static final byte[] BOARD_EXT = "TXWhiteBoardExt".getBytes();

    private Classroom() {
    }

    /** Fresh IM and room; the teacher logs in, creates the class group and records what reaches it. */
    @SuppressWarnings("unchecked")
    static TIMManager teacher(List<TIMMessage> received) {
        TIMManager.reset();
        TRTCCloud.destroySharedInstance();
        TIMManager teacher = new TIMManager();
        teacher.login(TEACHER, "sig", CALLBACK);
        new TIMGroupManager(teacher).createGroup(GROUP, CALLBACK);
        teacher.addMessageListener(msgs -> received.addAll(msgs));
        return teacher;
    }

    static LoginRepository manager() {
        return ((HXApplication) RuntimeEnvironment.getApplication()).getLoginRepository();
    }

    static void storeLogin(String token) {
        SPUtils.getInstance().put("com.zalnora.xiaoketang.phone", PHONE);
        SPUtils.getInstance().put("com.zalnora.xiaoketang.token", token);
    }

    /** The classroom opened with the home card's bundle, once its board view is shown. */
    static ClassRoomActivity open() throws Exception {
        TestSupport.backend();
        storeLogin("tok");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassRoomActivity.class)
                .putExtra("user_id", PHONE).putExtra("user_token", "tok").putExtra("co_id", 101)
                .putExtra("te_login_name", "teacher_wang").putExtra("te_name", "王老师").putExtra("st_num", 30);
        ClassRoomActivity activity = Robolectric.buildActivity(ClassRoomActivity.class, intent).setup().get();
        TestSupport.idleUntil(() -> manager().getBoardController().getBoardRenderView().getParent() != null);
        return activity;
    }

    /** A finger stroke on the board: down, `moves` moves, up. */
    static void stroke(int moves) {
        View view = manager().getBoardController().getBoardRenderView();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= moves; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1000 + i, 2000 + i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    static boolean shows(ImageView view, int resId) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(
                ((BitmapDrawable) ClassRoomActivity.loadRawDrawable(view.getContext(), resId)).getBitmap());
    }

    /** A custom message from `from` to the class group, marked for the board or not. */
    static void sendToGroup(TIMManager from, String json, boolean board) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(json.getBytes(StandardCharsets.UTF_8));
        if (board) {
            elem.setExt(BOARD_EXT);
        }
        msg.addElement(elem);
        send(from, msg);
    }

    @SuppressWarnings("unchecked")
    static void send(TIMManager from, TIMMessage msg) {
        from.getConversation(TIMConversationType.Group, GROUP).sendMessage(msg, CALLBACK);
    }

    /** For IM calls that must succeed. */
    static final Succeeds CALLBACK = new Succeeds();

    @SuppressWarnings("rawtypes")
    static class Succeeds implements TIMCallBack, TIMValueCallBack {
        @Override
        public void onError(int code, String desc) {
            throw new AssertionError(code + " " + desc);
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onSuccess(Object value) {
        }
    }
}
