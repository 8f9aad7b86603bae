/*
 * Plays whole classroom sessions end to end. Room signs a teacher peer in, opens ClassRoomActivity
 * and exposes the TRTC object, the board and the backend. Each test drives events from the
 * teacher, other peers or the TRTC listener, idles the main looper so the posted handling runs,
 * then checks views, TRTC state and the lines in the teacher's inbox. The 1280x720 dp qualifier
 * sets the screen size the layout is measured at. The rows helper reads the member list, and the
 * last and c2c helpers filter what the teacher received.
 */
package com.zalnora.xiaoketang.classroom;

import static com.zalnora.xiaoketang.classroom.Room.PHONE;
import static com.zalnora.xiaoketang.classroom.Room.SCREEN;
import static com.zalnora.xiaoketang.classroom.Room.TEACHER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.View;

import com.tencent.imsdk.TIMGroupManager;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.TestSupport;
import com.zalnora.xiaoketang.app.AppConfig;
import com.zalnora.xiaoketang.binding.ClassRoomItemBinding;
import com.zalnora.xiaoketang.ui.classRoom.ClassRoomActivity;
import com.zalnora.xiaoketang.ui.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.goldze.mvvmhabit.utils.SPUtils;

/** The student's live classroom, the teacher and the room played through the stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class ClassroomJobsTest {
    /** The live card opens the class; IM group, TRTC room, board view and toasts, teacher name and the member list. */
    @Test
    public void homeCardEntersClassWithBoardAndStudentList() throws Exception {
        // signIn(true) signs in with the teacher's class open, whereas signIn(false) in the
        // failure test gets error 10015.
        Room.Peer teacher = Room.signIn(true);
        // The one-slot array would receive the home activity; this test has no use for it.
        ClassRoomActivity room = Room.fromHome(new MainActivity[1]);
        TRTCCloud trtc = Room.trtc();
        // The class id 101 becomes the TRTC room id.
        assertEquals(101, trtc.getRoomParams().roomId);
        // The teacher's inbox logs the group's join tip with the student's phone.
        assertTrue(teacher.got.contains("Join [" + PHONE + "]"));
        // The board's render view is placed inside the classroom's board container.
        assertSame(room.binding.boardViewContainer, Room.board().getBoardRenderView().getParent());
        assertTrue(ShadowToast.showedToast("正在使用白板：1.0 (stand-in)"));
        assertTrue(ShadowToast.showedToast("历史数据同步完成"));
        assertEquals("老师：王老师", room.binding.teacherName.getText().toString());
        // The title's count comes from the backend's member list, over a fixed 2.
        int members = TestSupport.backend().roomMembers(101).size();
        assertEquals("学生 " + members + "/2", room.binding.titleText.getText().toString());
        // The list shows one row per backend member, including the teacher.
        assertEquals(members, rows(room).size());
        assertTrue(rows(room).containsAll(Arrays.asList("王老师", "张三")));
    }

    /** Entering fails: a class nobody opened (IM 10015) and any other error each toast and close. */
    @Test
    public void enterFailuresToastAndClose() throws Exception {
        Room.signIn(false);
        ClassRoomActivity room = Room.start();
        Room.idle();
        assertTrue(room.isFinishing());
        // The toast text is the assertion message, so a failure shows what appeared instead.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("课堂不存在:101 err:10015 msg:"));
        Room.signIn(true);
        // An empty stored token makes entry fail with 6017 even though the class is open.
        SPUtils.getInstance().put("com.zalnora.xiaoketang.token", "");
        room = Room.start();
        Room.idle();
        assertTrue(room.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("进入课堂失败:101 err:6017 msg:"));
    }

    /** Teacher video, screen share and sub-stream come and go with the room; the teacher leaving frees the holders. */
    @Test
    public void teacherVideoScreenShareAndSubStreamFollowTheRoom() throws Exception {
        Room.Peer teacher = Room.signIn(true);
        ClassRoomActivity room = Room.open();
        TRTCCloud trtc = Room.trtc();
        TRTCCloudListener far = trtc.getListener();
        // The listener is called directly, and Room.idle() lets the posted handling reach the
        // views.
        far.onUserVideoAvailable(TEACHER, true);
        Room.idle();
        assertEquals(View.GONE, room.binding.teacherCover.getVisibility());
        assertSame(room.binding.teacherVideo, trtc.getRemoteView(TEACHER).getParent());
        far.onUserVideoAvailable(TEACHER, false);
        Room.idle();
        assertEquals(View.VISIBLE, room.binding.teacherCover.getVisibility());
        // A screen share takes the board's place, and the board returns when the share stops.
        far.onUserVideoAvailable(SCREEN, true);
        Room.idle();
        assertEquals(View.VISIBLE, room.binding.screenLayout.getVisibility());
        assertEquals(View.GONE, room.binding.boardViewContainer.getVisibility());
        assertSame(room.binding.screenVideo, trtc.getRemoteView(SCREEN).getParent());
        far.onUserVideoAvailable(SCREEN, false);
        Room.idle();
        assertEquals(View.GONE, room.binding.screenLayout.getVisibility());
        assertEquals(View.VISIBLE, room.binding.boardViewContainer.getVisibility());
        far.onUserSubStreamAvailable(TEACHER, true);
        Room.idle();
        // The sub-stream view is looked up under the teacher id with "2" appended.
        assertSame(room.binding.teacherVideo.getCloudVideoViewByUseId(TEACHER + "2"), trtc.getRemoteSubStreamView(TEACHER));
        // The teacher leaving the group frees both the TRTC sub-stream view and its holder.
        new TIMGroupManager(teacher.im).quitGroup("101", new Room.Ignore<>());
        Room.idle();
        assertNull(trtc.getRemoteSubStreamView(TEACHER));
        assertNull(room.binding.teacherVideo.getCloudVideoViewByUseId(TEACHER + "2"));
    }

    /** A raised hand goes to the teacher and waits 60 s; HANDS_SUCCESS puts the student on stage, HANDS_CLOSE off. */
    @Test
    public void raisedHandTimesOutThenTeacherTakesStudentOnAndOffStage() throws Exception {
        Room.Peer teacher = Room.signIn(true);
        ClassRoomActivity room = Room.open();
        TRTCCloud trtc = Room.trtc();
        // The first click sends HANDS_UP to the teacher alone and disables the button.
        room.binding.handButton.performClick();
        assertEquals("C2C {\"type\":\"TYPE_HANDS\",\"msg\":\"HANDS_UP\"}", last(teacher.got));
        assertFalse(room.binding.handButton.isEnabled());
        // At 59 s the wait still runs; after 2 more (61 s) it has passed 60 and the button is
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(room.binding.handButton.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(room.binding.handButton.isEnabled());
        // The hand is raised again, so HANDS_SUCCESS puts the student on stage with no invitation
        // dialog.
        room.binding.handButton.performClick();
        teacher.send(false, "TYPE_HANDS", "HANDS_SUCCESS");
        assertSame(room.binding.studentVideo, trtc.getLocalPreviewView().getParent());
        assertTrue(trtc.isLocalAudioStarted());
        assertFalse(trtc.isLocalVideoMuted());
        assertEquals("学生：张三", room.binding.studentName.getText().toString());
        // The student's own row moves to the top, in the highlight colour.
        assertEquals("张三 (top)", rows(room).get(0));
        // The group is told who is on stage, with the student's name as data.
        assertEquals("Group {\"type\":\"TYPE_HANDS\",\"msg\":\"HANDS_CONNECT\",\"data\":\"张三\"}", last(teacher.got));
        teacher.send(false, "TYPE_HANDS", "HANDS_CLOSE");
        assertTrue(trtc.isLocalVideoMuted());
        assertFalse(trtc.isLocalAudioStarted());
        assertEquals(View.GONE, room.binding.studentName.getVisibility());
        assertTrue(room.binding.handButton.isEnabled());
    }

    /** The teacher's board permission shows and hides the tools; mic and camera commands switch the local streams. */
    @Test
    public void teacherDeviceCommandsSwitchToolsMicAndCamera() throws Exception {
        Room.Peer teacher = Room.signIn(true);
        ClassRoomActivity room = Room.open();
        TRTCCloud trtc = Room.trtc();
        // The board permission shows the side tools; taking it away hides them.
        teacher.send(false, "TYPE_DEVICE_BOARD", true);
        assertEquals(View.VISIBLE, room.binding.sideLayout.getVisibility());
        room.binding.handwritingImage.performClick();
        teacher.send(false, "TYPE_DEVICE_BOARD", false);
        assertEquals(View.GONE, room.binding.sideLayout.getVisibility());
        assertFalse("permission taken, drawing stays on", Room.board().isDrawEnable());
        // The mic command's flag is inverted into mute: false mutes and true unmutes.
        teacher.send(false, "TYPE_DEVICE_MIC", false);
        assertTrue(trtc.isLocalAudioMuted());
        teacher.send(false, "TYPE_DEVICE_MIC", true);
        assertFalse(trtc.isLocalAudioMuted());
        teacher.send(false, "TYPE_DEVICE_CAMERA", true);
        assertFalse(trtc.isLocalVideoMuted());
        assertEquals(View.VISIBLE, room.binding.studentVideo.getVisibility());
        teacher.send(false, "TYPE_DEVICE_CAMERA", false);
        assertTrue(trtc.isLocalVideoMuted());
        assertEquals(View.GONE, room.binding.studentVideo.getVisibility());
    }

    /** Group messages: another student on stage, stage closed, pause, a vote once per round, class over; only the teacher's close and vote count. */
    @Test
    public void groupMessagesShowSpeakerPauseVoteAndEndTheClass() throws Exception {
        Room.Peer teacher = Room.signIn(true);
        ClassRoomActivity room = Room.open();
        // A second student joins the group and sends the same group messages the teacher could.
        Room.Peer student = new Room.Peer("13800000002").join();
        // Another student's stage announcement is shown no matter who sends it.
        student.send(true, "TYPE_HANDS", "HANDS_CONNECT", "李四");
        assertEquals("学生：李四", room.binding.studentName.getText().toString());
        // The close, vote and class-close messages from a student are ignored, as the three checks
        // below show.
        student.send(true, "TYPE_HANDS", "HANDS_CLOSE");
        student.send(true, "TYPE_VOTE", "VOTE_START");
        student.send(true, "TYPE_HANDS", "CLASS_CLOSE");
        assertEquals(View.VISIBLE, room.binding.studentName.getVisibility());
        assertEquals(View.GONE, room.binding.footerLayout.getVisibility());
        assertFalse(room.isFinishing());
        // The same close from the teacher hides the speaker's name.
        teacher.send(true, "TYPE_HANDS", "HANDS_CLOSE");
        assertEquals(View.GONE, room.binding.studentName.getVisibility());
        teacher.send(true, "TYPE_ADMIN", "ADMIN_PAUSE");
        assertEquals(View.VISIBLE, room.binding.maskLayout.getVisibility());
        teacher.send(true, "TYPE_VOTE", "VOTE_START");
        assertEquals(View.VISIBLE, room.binding.footerLayout.getVisibility());
        // Two answers in one round: only B, the first, is sent and highlighted.
        room.binding.voteB.performClick();
        room.binding.voteC.performClick();
        assertEquals(R.mipmap.vote_bg2, shadowOf(room.binding.voteB.getBackground()).getCreatedFromResId());
        teacher.send(true, "TYPE_VOTE", "VOTE_END");
        assertEquals(View.GONE, room.binding.footerLayout.getVisibility());
        // A new round accepts one more answer, so the teacher has B and then C.
        teacher.send(true, "TYPE_VOTE", "VOTE_START");
        room.binding.voteC.performClick();
        assertEquals(Arrays.asList("C2C {\"type\":\"TYPE_VOTE\",\"msg\":\"B\"}", "C2C {\"type\":\"TYPE_VOTE\",\"msg\":\"C\"}"), c2c(teacher.got));
        teacher.send(true, "TYPE_HANDS", "CLASS_CLOSE");
        assertTrue(ShadowToast.showedToast("课程已结束"));
        // Class over: a toast, then the screen closes and the backend drops the student.
        TestSupport.idleUntil(() -> room.isFinishing() && !TestSupport.backend().roomMembers(101).contains(PHONE));
    }

    /** Mute and unmute the teacher's audio and video and the speaker's; full screen hides the side bar and widens the share. */
    @Test
    public void muteTeacherAndSpeakerAndToggleFullScreen() throws Exception {
        Room.signIn(true);
        ClassRoomActivity room = Room.open();
        TRTCCloud trtc = Room.trtc();
        // Each click on the teacher's voice icon toggles the remote audio mute.
        room.binding.teVoice.performClick();
        assertTrue(trtc.isRemoteAudioMuted(TEACHER));
        room.binding.teVoice.performClick();
        assertFalse(trtc.isRemoteAudioMuted(TEACHER));
        room.binding.teacherCameraImage.performClick();
        assertTrue(trtc.isRemoteVideoMuted(TEACHER));
        assertEquals(View.VISIBLE, room.binding.teacherCover.getVisibility());
        // A second student's video and a screen share give the speaker controls and full screen
        // something to act on.
        trtc.getListener().onUserVideoAvailable("13800000002", true);
        trtc.getListener().onUserVideoAvailable(SCREEN, true);
        Room.idle();
        room.binding.studentVoiceImage.performClick();
        assertTrue(trtc.isRemoteAudioMuted("13800000002"));
        room.binding.studentCameraImage.performClick();
        assertTrue(trtc.isRemoteVideoMuted("13800000002"));
        assertEquals(View.GONE, room.binding.studentVideo.getVisibility());
        // Widths are design units times the app scale; for example, a scale of 2.0 gives 200 in
        // full screen and 148 with the side bar.
        float scale = AppConfig.getInstance().scale;
        room.binding.fullScreenImage.performClick();
        assertEquals(View.GONE, room.binding.rightLayout.getVisibility());
        assertEquals((int) (scale * 100), room.binding.screenLayout.getLayoutParams().width);
        room.binding.fullScreenImage.performClick();
        assertEquals(View.VISIBLE, room.binding.rightLayout.getVisibility());
        assertEquals((int) (scale * 74), room.binding.screenLayout.getLayoutParams().width);
    }

    /** The exit button leaves IM and TRTC, the server hears memberQuit, and home reloads its emptied card list. */
    @Test
    public void exitButtonLeavesClassAndHomeReloads() throws Exception {
        Room.Peer teacher = Room.signIn(true);
        MainActivity[] home = new MainActivity[1];
        ClassRoomActivity room = Room.fromHome(home);
        assertTrue(TestSupport.backend().roomMembers(101).contains(PHONE));
        // Empties the home card list and waits for it to render empty, so the reload after exit is
        // visible.
        home[0].viewModel.lessons.clear();
        TestSupport.idleUntil(() -> home[0].binding.recyclerView.getChildCount() == 0);
        room.binding.dropOutImg.performClick();
        // The reload brings back 4 cards, and the backend no longer lists the student.
        TestSupport.idleUntil(() -> home[0].binding.recyclerView.getChildCount() == 4
                && !TestSupport.backend().roomMembers(101).contains(PHONE));
        assertTrue(room.isFinishing());
        assertNull(Room.trtc().getRoomParams());
        // The teacher's inbox logs the group's quit tip for this student.
        assertTrue(teacher.got.contains("Quit [" + PHONE + "]"));
    }

    /** The member list as shown, top to bottom; a highlighted (blue) name is marked " (top)". */
    private static List<String> rows(ClassRoomActivity room) {
        // Idles first so the list reflects the latest posted updates.
        Room.idle();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < room.binding.studentList.getChildCount(); i++) {
            ClassRoomItemBinding row = DataBindingUtil.getBinding(room.binding.studentList.getChildAt(i));
            // Rows in this colour are the highlighted ones and get " (top)".
            rows.add(row.nicknameText.getText() + (row.nicknameText.getCurrentTextColor() == 0xFF16D0FF ? " (top)" : ""));
        }
        return rows;
    }

    /**
     * The most recent message the teacher received.
     */
    private static String last(List<String> got) {
        return got.get(got.size() - 1);
    }

    /**
     * Keeps only the one-to-one messages, in arrival order.
     */
    private static List<String> c2c(List<String> got) {
        List<String> out = new ArrayList<>();
        for (String s : got) {
            if (s.startsWith("C2C ")) {
                out.add(s);
            }
        }
        return out;
    }
}
