package com.zalnora.xiaoketang.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.teduboard.TEduBoardController;
import com.zalnora.xiaoketang.core.ClassRoomParams;
import com.zalnora.xiaoketang.core.LoginRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Issue 7: the classroom manager's rules that the classroom jobs rest on, through the app's one manager. */
@RunWith(RobolectricTestRunner.class)
public class ClassManagerTest {
    private final List<TIMMessage> atTeacher = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    private TIMManager teacher;
    private LoginRepository manager;

    @Before
    public void classGroup() {
        teacher = Classroom.teacher(atTeacher);
        manager = Classroom.manager();
    }

    /** enterClass logs in to IM with the stored phone and token when this process has not; an empty token fails. */
    @Test
    public void enterClassLogsInWithTheStoredTokenFirst() {
        enter("");
        assertNull(TIMManager.getInstance().getLoginUser());
        enter("tok");
        assertEquals(Arrays.asList("error imsdk 6017", "ok " + Classroom.GROUP), results);
        assertEquals(Classroom.PHONE, TIMManager.getInstance().getLoginUser());
        assertEquals("tok", manager.getTrtcCloud().getRoomParams().userSig);
        assertEquals(101, manager.getTrtcCloud().getRoomParams().roomId);
    }

    /** exitClass leaves the room, clears the board and quits the group; IM stays logged in. A deleted group counts as left. */
    @Test
    public void exitClassLeavesEverythingButIm() throws Exception {
        enter("tok");
        manager.getBoardController().addSyncData("{\"id\":\"t-1\",\"points\":[]}");
        exit();
        assertNull(manager.getTrtcCloud().getRoomParams());
        assertTrue(manager.getBoardController().getOperations().isEmpty());
        TIMGroupTipsElem quit = (TIMGroupTipsElem) atTeacher.get(atTeacher.size() - 1).getElement(0);
        assertEquals(TIMGroupTipsType.Quit, quit.getTipsType());
        assertEquals(Collections.singletonList(Classroom.PHONE), quit.getUserList());
        assertEquals(Classroom.PHONE, TIMManager.getInstance().getLoginUser());

        enter("tok");
        new TIMGroupManager(teacher).deleteGroup(Classroom.GROUP, Classroom.CALLBACK);
        exit();
    }

    /** Group chat and room events reach the listeners on the main thread, whatever thread IM and TRTC use; board data is no chat. */
    @Test
    public void eventsReachListenersOnTheMainThreadAndBoardDataIsNoChat() throws Exception {
        enter("tok");
        final List<String> events = new ArrayList<>();
        final Thread main = Looper.getMainLooper().getThread();
        InvocationHandler record = (p, m, args) -> {
            events.add(m.getName() + (Thread.currentThread() == main ? " on main" : " elsewhere"));
            return null;
        };
        manager.addMessageListener(listener(LoginRepository.MessageListener.class, record));
        manager.addClassEventListener(listener(LoginRepository.ClassEventListener.class, record));
        Thread sdk = new Thread(() -> {
            Classroom.sendToGroup(teacher, "{\"id\":\"t-1\",\"points\":[]}", true);
            Classroom.sendToGroup(teacher, "{\"type\":\"TYPE_VOTE\",\"msg\":\"VOTE_END\"}", false);
            manager.getTrtcCloud().getListener().onUserVideoAvailable(Classroom.TEACHER, true);
        });
        sdk.start();
        sdk.join();
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onGroupCustomMessage on main", "onGroupMessage on main", "onUserVideoAvailable on main"), events);
    }

    private void enter(String token) {
        Classroom.storeLogin(token);
        manager.enterClass(params(), callback());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** exitClass, which must report success with the class id. */
    private void exit() {
        results.clear();
        manager.exitClass(false, callback());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("ok " + Classroom.GROUP), results);
    }

    private static ClassRoomParams params() {
        ClassRoomParams params = new ClassRoomParams();
        params.classId = 101;
        params.boardInitParam = new TEduBoardController.TEduBoardInitParam();
        params.boardCallback = listener(TEduBoardController.TEduBoardCallback.class,
                (p, m, args) -> m.getName().equals("equals") ? (Object) (p == args[0]) : null);
        return params;
    }

    private static <T> T listener(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    private LoginRepository.LoginCallback callback() {
        return new LoginRepository.LoginCallback() {
            @Override
            public void onSuccess(Object data) {
                results.add("ok " + data);
            }

            @Override
            public void onError(String module, int code, String msg) {
                results.add("error " + module + " " + code);
            }
        };
    }
}
