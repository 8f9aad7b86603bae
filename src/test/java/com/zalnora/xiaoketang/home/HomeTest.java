/*
 * Drives the home screen on a simulated landscape tablet. Each test signs a seed user in through
 * Home.open, waits for MainActivity's cards, then checks the cards, the local timetable table,
 * what reloads the cards, the top buttons or the back key. Loading runs asynchronously, so waits
 * go through TestSupport.idleUntil, which runs the looper until a condition holds. Toasts, started
 * intents and dialogs are read back through Robolectric shadows.
 */
package com.zalnora.xiaoketang.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.TestSupport;
import com.zalnora.xiaoketang.binding.HomeLayoutBinding;
import com.zalnora.xiaoketang.database.AppDatabase;
import com.zalnora.xiaoketang.database.ScheduleDao;
import com.zalnora.xiaoketang.entity.RxBusEntity;
import com.zalnora.xiaoketang.entity.ScheduleEntity;
import com.zalnora.xiaoketang.ui.classRoom.ClassRoomActivity;
import com.zalnora.xiaoketang.ui.equipment.InspectionActivity;
import com.zalnora.xiaoketang.ui.home.MainActivity;
import com.zalnora.xiaoketang.ui.replay.HistoryReplayActivity;
import com.zalnora.xiaoketang.ui.schedule.ClassScheduleActivity;
import com.zalnora.xiaoketang.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.SPUtils;

/** A landscape tablet, the app's screen, so that every card is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class HomeTest {
    /** The stored name and the user's course cards, earliest first, with their status labels and backgrounds. */
    @Test
    public void homeShowsNameAndCourseCards() throws Exception {
        MainActivity home = Home.open(Home.PHONE);
        // The shown name is the second child of the top button row.
        TextView name = (TextView) ((ViewGroup) home.findViewById(R.id.top_button_layout)).getChildAt(1);
        assertEquals("张三", name.getText().toString());
        // The seed user has four courses; the wide qualifier gives room for all four cards to
        // exist as children.
        assertEquals(4, home.binding.recyclerView.getChildCount());
        String[] names = {"科学：植物的一生", "数学：分数的加减", "语文：古诗两首", "英语：Unit 3 阅读"};
        // The patterns are: an empty status for an ended card, minutes since start for the live
        // card, hours or minutes until start for the next card, and two days for the last card.
        // The exact numbers depend on the clock, so regular expressions are used.
        String[] status = {"^$", "^已开课：\\d+分钟$", "^还有\\d+(小时|分钟)开课$", "^还有2天开课$"};
        // The backgrounds cycle through three images, so the fourth card uses the first one again.
        int[] backgrounds = {R.mipmap.home_bg1, R.mipmap.home_bg2, R.mipmap.home_bg3, R.mipmap.home_bg1};
        for (int i = 0; i < 4; i++) {
            HomeLayoutBinding card = Home.card(home, i);
            assertEquals(names[i], card.lessonName.getText().toString());
            // The status text is the message, so a failure shows what was actually displayed.
            assertTrue(card.lessonStatus.getText().toString(), card.lessonStatus.getText().toString().matches(status[i]));
            assertEquals(backgrounds[i], shadowOf(card.bodyLayout.getBackground()).getCreatedFromResId());
        }
        assertEquals("王老师", Home.card(home, 1).lessonTeacher.getText().toString());
        assertTrue(Home.card(home, 1).lessonDate.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
    }

    /** The cloud strip is 2138 dp wide: 4276 px at density 2. */
    @Test
    @Config(qualifiers = "+xhdpi")
    public void cloudWidthIsInDp() throws Exception {
        MainActivity home = Home.open(Home.PHONE);
        // Layout params hold pixels, so the dp width must have been scaled by the density.
        assertEquals(4276, home.binding.homeYunView.getLayoutParams().width);
    }

    /** The month's timetable replaces that month's rows in Room, other months stay, then the bus event. */
    @Test
    public void homeReplacesThisMonthsTimetableInRoom() throws Exception {
        ScheduleDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).scheduleDao();
        String month = DateUtil.getCurrentYearMonth();
        // parseDate gives epoch time; the other date falls in January 2000, well outside the
        // current month.
        long monthStart = DateUtil.parseDate(month + "-01"), other = DateUtil.parseDate("2000-01-01");
        // This row on the first of the month is expected to be removed when the month is reloaded.
        dao.insert(new ScheduleEntity(monthStart, monthStart, "00:00-00:01", "stale", 1));
        dao.insert(new ScheduleEntity(other, other, "08:00-09:00", "other month", 2));
        List<String> events = new CopyOnWriteArrayList<>();
        // The subscription is made before home opens, so the event posted after the write is not
        // missed.
        Disposable bus = RxBus.getInstance().toObservable(RxBusEntity.class).subscribe(e -> events.add(e.getType()));
        Home.open(Home.PHONE);
        // The schedule event only comes after the rows are written, so the checks below read
        // settled data.
        TestSupport.idleUntil(() -> events.contains("com.zalnora.xiaoketang.class_schedule_data"));
        bus.dispose();
        // The seed timetable has courses on six distinct dates in this month.
        assertEquals(6, dao.getDatesByMonth(monthStart).size());
        List<ScheduleEntity> third = dao.getSchedulesByDate(DateUtil.parseDate(month + "-03"));
        assertTrue(third.stream().anyMatch(s -> s.getCourse_tile().equals("英语：Unit 3 阅读")
                && s.getTime().equals("09:00-09:45") && s.getType() == 1));
        assertTrue(dao.getSchedulesByDate(monthStart).stream().noneMatch(s -> s.getCourse_tile().equals("stale")));
        // Rows from other months survive the replacement.
        assertEquals("other month", dao.getSchedulesByDate(other).get(0).getCourse_tile());
    }

    /** The refresh button and the bus event quit_class each fill the emptied card list again from the server. */
    @Test
    public void refreshAndQuitClassReloadCards() throws Exception {
        MainActivity home = Home.open(Home.PHONE);
        // Emptying first makes sure that four children really come from a reload.
        Home.empty(home);
        Home.button(home, R.string.home_refresh).performClick();
        TestSupport.idleUntil(() -> home.binding.recyclerView.getChildCount() == 4);
        Home.empty(home);
        // The same reload also runs on this bus type, with no click involved.
        RxBus.getInstance().post(new RxBusEntity("com.zalnora.xiaoketang.quit_class"));
        TestSupport.idleUntil(() -> home.binding.recyclerView.getChildCount() == 4);
    }

    /** A live card joins the room and opens the classroom with its bundle; others only say why not. */
    @Test
    public void cardButtonEntersLiveClassOnly() throws Exception {
        MainActivity home = Home.open(Home.PHONE);
        // Card 0 has ended and card 2 is not live yet; each gives only a toast and starts no
        // screen.
        Home.card(home, 0).actionButton.performClick();
        assertEquals("已结课", ShadowToast.getTextOfLatestToast());
        Home.card(home, 2).actionButton.performClick();
        assertEquals("未直播", ShadowToast.getTextOfLatestToast());
        Home.card(home, 1).actionButton.performClick();
        Intent[] next = new Intent[1];
        // The live card first joins the room on the server, asynchronously, so the started intent
        // is polled for.
        TestSupport.idleUntil(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(ClassRoomActivity.class.getName(), next[0].getComponent().getClassName());
        Bundle b = next[0].getExtras();
        assertEquals(Home.PHONE, b.getString("user_id"));
        assertEquals(SPUtils.getInstance().getString("com.zalnora.xiaoketang.token"), b.getString("user_token"));
        assertEquals(101, b.getInt("co_id"));
        assertEquals("teacher_wang", b.getString("te_login_name"));
        assertEquals("王老师", b.getString("te_name"));
        assertEquals(2, b.getInt("st_num"));
        // The backend now lists the student among the members of room 101.
        assertTrue(TestSupport.backend().roomMembers(101).contains(Home.PHONE));
    }

    /** Each top button, found by its word, does what the word says. */
    @Test
    public void topButtonsOpenWhatTheirWordsSay() throws Exception {
        MainActivity home = Home.open(Home.PHONE);
        Home.button(home, R.string.home_detection).performClick();
        // Each getNextStartedActivity takes one intent, so the checks follow the order of the
        // clicks.
        assertEquals(InspectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Home.button(home, R.string.home_schedule).performClick();
        assertEquals(ClassScheduleActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Home.button(home, R.string.home_replay).performClick();
        assertEquals(HistoryReplayActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Home.button(home, R.string.setting).performClick();
        // Settings opens a dialog in place, not a new activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.setting_layout));
    }

    /** One back press shows the hint; a second within two seconds leaves the app, a later one only hints again. */
    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity home = Home.open(Home.PHONE);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown is called directly, with no dispatch through the window.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(home.getString(R.string.tip_double_click_exit), ShadowToast.getTextOfLatestToast());
        // 2100 ms passes the two-second window, so the next press only hints again and starts a
        // new window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(home.isFinishing());
        // The third press comes within the window, so home finishes and the shadow records that
        // the process was killed.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
