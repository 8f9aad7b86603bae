/*
 * Tests the app's classroom manager, taken from Room.manager(), directly rather than through a
 * screen: entering a class, leaving it, and handing events to listeners. enter() stores a token in
 * SPUtils, calls enterClass, then idles the main looper. exit() calls exitClass and asserts that
 * the callback reported success with the group id. Both report through callback(), which appends
 * to the shared results list. Listener checks use dynamic proxies that log each call and the
 * thread it ran on.
 */
package com.zalnora.xiaoketang.board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.teduboard.TEduBoardController;
import com.zalnora.xiaoketang.classroom.Room;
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

import me.goldze.mvvmhabit.utils.SPUtils;

/** The classroom manager's rules that the classroom jobs rest on, through the app's one manager. */
@RunWith(RobolectricTestRunner.class)
public class ClassManagerTest {
    /**
     * Collects "ok <data>" or "error <module> <code>" from every callback. exit() clears it first
     * and enter() does not.
     */
    private final List<String> results = new ArrayList<>();
    private Room.Peer teacher;
    private LoginRepository manager;

    @Before
    public void classGroup() throws Exception {
        teacher = Room.signIn(true);
        manager = Room.manager();
    }

    /** enterClass logs in to IM with the stored phone and token when this process has not. */
    @Test
    public void enterClassLogsInWithTheStoredTokenFirst() {
        enter("tok");
        // A single success, with the class group id as its data.
        assertEquals(Collections.singletonList("ok " + Room.GROUP), results);
        assertEquals(Room.PHONE, TIMManager.getInstance().getLoginUser());
        // The stored token becomes TRTC's userSig, and classId 101 becomes the room id.
        assertEquals("tok", manager.getTrtcCloud().getRoomParams().userSig);
        assertEquals(101, manager.getTrtcCloud().getRoomParams().roomId);
    }

    /** exitClass leaves the room, clears the board and quits the group; IM stays logged in. A deleted group counts as left. */
    @Test
    public void exitClassLeavesEverythingButIm() throws Exception {
        enter("tok");
        // Seeds a board operation so that exitClass can be seen to clear it.
        manager.getBoardController().addSyncData("{\"id\":\"t-1\",\"points\":[]}");
        exit();
        assertNull(manager.getTrtcCloud().getRoomParams());
        assertTrue(manager.getBoardController().getOperations().isEmpty());
        // The teacher's last message is a Quit tip naming only this student.
        TIMGroupTipsElem quit = (TIMGroupTipsElem) teacher.messages.get(teacher.messages.size() - 1).getElement(0);
        assertEquals(TIMGroupTipsType.Quit, quit.getTipsType());
        assertEquals(Collections.singletonList(Room.PHONE), quit.getUserList());
        assertEquals(Room.PHONE, TIMManager.getInstance().getLoginUser());

        // Second round: the teacher deletes the group before the student leaves, and exit() still
        // demands success.
        enter("tok");
        new TIMGroupManager(teacher.im).deleteGroup(Room.GROUP, new Room.Ignore<>());
        exit();
    }

    /** Group chat and room events reach the listeners on the main thread, whatever thread IM and TRTC use; board data is no chat. */
    @Test
    public void eventsReachListenersOnTheMainThreadAndBoardDataIsNoChat() throws Exception {
        enter("tok");
        final List<String> events = new ArrayList<>();
        final Thread main = Looper.getMainLooper().getThread();
        // Logs each listener call as "<method> on main" or "<method> elsewhere" and returns null.
        InvocationHandler record = (p, m, args) -> {
            events.add(m.getName() + (Thread.currentThread() == main ? " on main" : " elsewhere"));
            return null;
        };
        manager.addMessageListener(listener(LoginRepository.MessageListener.class, record));
        manager.addClassEventListener(listener(LoginRepository.ClassEventListener.class, record));
        // Fires group messages and a TRTC callback from a thread that is not the main one.
        Thread sdk = new Thread(() -> {
            teacher.sendToGroup("{\"id\":\"t-1\",\"points\":[]}", true);
            teacher.sendToGroup("{\"type\":\"TYPE_VOTE\",\"msg\":\"VOTE_END\"}", false);
            manager.getTrtcCloud().getListener().onUserVideoAvailable(Room.TEACHER, true);
        });
        sdk.start();
        sdk.join();
        // Nothing was delivered during the worker's run, so dispatch is posted to the main looper,
        // not made inline.
        assertTrue(events.isEmpty());
        Room.idle();
        // Order is kept. Board JSON arrives as onGroupCustomMessage, while the vote goes to
        // onGroupMessage.
        assertEquals(Arrays.asList("onGroupCustomMessage on main", "onGroupMessage on main", "onUserVideoAvailable on main"), events);
    }

    /** enterClass with this token stored for the signed-in student. */
    private void enter(String token) {
        // The token is read from this preference key.
        SPUtils.getInstance().put("com.zalnora.xiaoketang.token", token);
        manager.enterClass(params(), callback());
        Room.idle();
    }

    /** exitClass, which must report success with the class id. */
    private void exit() {
        results.clear();
        manager.exitClass(false, callback());
        Room.idle();
        assertEquals(Collections.singletonList("ok " + Room.GROUP), results);
    }

    /**
     * Minimal parameters: class 101, a default board init, and a proxy board callback.
     */
    private static ClassRoomParams params() {
        ClassRoomParams params = new ClassRoomParams();
        params.classId = 101;
        params.boardInitParam = new TEduBoardController.TEduBoardInitParam();
        params.boardCallback = listener(TEduBoardController.TEduBoardCallback.class,
                (p, m, args) -> m.getName().equals("equals") ? (Object) (p == args[0]) : null);
        return params;
    }

    private static <T> T listener(Class<T> type, InvocationHandler handler) {
        // Builds a proxy implementing only the given interface, with every call routed to the
        // handler.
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
