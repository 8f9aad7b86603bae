/*
 * Tests the classroom's side branches: an invitation dialog instead of a raised hand, a timer
 * stopped by an answer, commands from peers other than the teacher, leaving by Back key or network
 * loss, and an exit that fails after this account signed in elsewhere. events() subscribes to
 * RxBus before an action, so later events such as quit_class are caught. network() broadcasts a
 * connectivity change. The dialog helpers check a button's label before clicking it.
 */
package com.zalnora.xiaoketang.classroom;

import static com.zalnora.xiaoketang.classroom.Room.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.trtc.TRTCCloud;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.TestSupport;
import com.zalnora.xiaoketang.entity.RxBusEntity;
import com.zalnora.xiaoketang.ui.classRoom.ClassRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.goldze.mvvmhabit.bus.RxBus;

/** The rules, branches and error paths the classroom jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class ClassroomRulesTest {
    /** HANDS_SUCCESS with no hand raised is an invitation: refusing changes nothing, agreeing goes on stage. */
    @Test
    public void invitationAsksBeforeGoingOnStage() throws Exception {
        Room.Peer teacher = Room.signIn(true);
        Room.open();
        TRTCCloud trtc = Room.trtc();
        teacher.send(false, "TYPE_HANDS", "HANDS_SUCCESS");
        // HANDS_SUCCESS with no hand raised opens a prompt instead of going on stage.
        assertEquals("老师邀请你连线?", text(ShadowDialog.getLatestDialog(), R.id.prompt_content));
        click(ShadowDialog.getLatestDialog(), R.id.prompt_cancel, "拒绝");
        // After refusing there is no local preview, and nothing announces a connection.
        assertNull(trtc.getLocalPreviewView());
        assertTrue(teacher.got.stream().noneMatch(s -> s.contains("HANDS_CONNECT")));
        teacher.send(false, "TYPE_HANDS", "HANDS_SUCCESS");
        // The same message again, agreed to this time, starts the preview and sends HANDS_CONNECT
        // last.
        click(ShadowDialog.getLatestDialog(), R.id.prompt_assign, "同意");
        assertNotNull(trtc.getLocalPreviewView());
        assertTrue(teacher.got.get(teacher.got.size() - 1).contains("HANDS_CONNECT"));
    }

    /** An answered hand stops its 60 s timer, so later the hand button steps down, silently, instead of raising a hand. */
    @Test
    public void answeredHandStopsTimerAndButtonStepsDown() throws Exception {
        Room.Peer teacher = Room.signIn(true);
        ClassRoomActivity room = Room.open();
        TRTCCloud trtc = Room.trtc();
        room.binding.handButton.performClick();
        teacher.send(false, "TYPE_HANDS", "HANDS_SUCCESS");
        // Past the 60 s mark; the timer was stopped, so it does not reset the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        int sent = teacher.got.size();
        // The button now steps the student down and sends no message, so the teacher's count is
        // unchanged.
        room.binding.handButton.performClick();
        Room.idle();
        assertEquals(sent, teacher.got.size());
        assertNull(trtc.getLocalPreviewView());
        assertFalse(trtc.isLocalAudioStarted());
        assertTrue(trtc.isLocalVideoMuted());
        assertEquals(View.GONE, room.binding.studentVideo.getVisibility());
    }

    /** Only the teacher commands this student: the same C2C messages from another student do nothing. */
    @Test
    public void commandsFromOthersThanTheTeacherAreIgnored() throws Exception {
        Room.signIn(true);
        ClassRoomActivity room = Room.open();
        // This peer never joins; its one-to-one messages are checked only for being ignored.
        Room.Peer other = new Room.Peer("13800000002");
        other.send(false, "TYPE_DEVICE_BOARD", true);
        other.send(false, "TYPE_DEVICE_MIC", false);
        other.send(false, "TYPE_HANDS", "HANDS_SUCCESS");
        assertEquals(View.GONE, room.binding.sideLayout.getVisibility());
        assertFalse(Room.trtc().isLocalAudioMuted());
        // No invitation dialog was opened.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The Back key leaves like the exit button; losing the network leaves too, a connected one does not. */
    @Test
    public void backKeyAndNetworkLossLeaveTheClass() throws Exception {
        // way 1 presses Back and way 2 drops the network, each in a fresh classroom.
        for (int way = 1; way < 3; way++) {
            Room.signIn(true);
            ClassRoomActivity room = Room.open();
            List<String> events = events();
            if (way == 1) {
                room.onBackPressed();
            } else {
                // A connected broadcast leaves the class open; only the disconnected one leaves.
                network(NetworkInfo.State.CONNECTED);
                assertFalse(room.isFinishing());
                network(NetworkInfo.State.DISCONNECTED);
                assertEquals("网络断开，请连接网络重新进入", ShadowToast.getTextOfLatestToast());
            }
            // told is true only for the Back key. The network path waits only for the screen to
            // close, not for the backend to drop the student.
            final boolean told = way < 2;
            TestSupport.idleUntil(() -> room.isFinishing() && !(told && TestSupport.backend().roomMembers(101).contains(PHONE)));
            assertNull(Room.trtc().getRoomParams());
            // Both ways post quit_class on RxBus.
            assertTrue(events.contains("com.zalnora.xiaoketang.quit_class"));
            // Closes this round's classroom before the next one opens.
            Room.close();
        }
    }

    /** Leaving after IM logged this device out (same account elsewhere) still closes, with a toast and no home reload. */
    @Test
    public void exitFailureStillClosesWithoutReload() throws Exception {
        Room.signIn(true);
        ClassRoomActivity room = Room.open();
        // A second sign-in on the same phone logs this device out of IM, so leaving fails.
        new Room.Peer(PHONE);
        List<String> events = events();
        room.binding.dropOutImg.performClick();
        Room.idle();
        assertTrue(room.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("腾讯退出课程失败:"));
        // The failed exit posts no quit_class, so home does not reload.
        assertFalse(events.contains("com.zalnora.xiaoketang.quit_class"));
    }

    private static List<String> events() {
        // CopyOnWriteArrayList lets events be added from any thread while the test reads the list.
        List<String> events = new CopyOnWriteArrayList<>();
        RxBus.getInstance().toObservable(RxBusEntity.class).subscribe(e -> events.add(e.getType()));
        return events;
    }

    private static void network(NetworkInfo.State state) {
        // The detailed state is taken by name from the plain state, and the network is marked as
        // Wi-Fi and available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_WIFI, 0, true, state);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        // Idles so the receiver's handling has run before the caller checks.
        Room.idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, int id, String word) {
        // Checks the button's label first, so a wrong dialog or button fails before the click.
        assertEquals(word, text(dialog, id));
        dialog.findViewById(id).performClick();
        Room.idle();
    }
}
