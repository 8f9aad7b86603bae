package com.zalnora.xiaoketang.schedule;

import static com.zalnora.xiaoketang.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.binding.ScheduleInfoLayoutBinding;
import com.zalnora.xiaoketang.database.AppDatabase;
import com.zalnora.xiaoketang.database.ScheduleDao;
import com.zalnora.xiaoketang.entity.ScheduleEntity;
import com.zalnora.xiaoketang.ui.home.MainActivity;
import com.zalnora.xiaoketang.ui.schedule.ClassScheduleActivity;
import com.zalnora.xiaoketang.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import me.goldze.mvvmhabit.utils.SPUtils;

/** The timetable: month marks, a day's lessons and the month fetches, against the backend stand-in's seeded timetable. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {
    private final Calendar now = Calendar.getInstance();
    private final int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
    private final Set<Integer> seededDays = new TreeSet<>(Arrays.asList(3, 10, 17, 24, d));

    @Test
    public void openShowsTodayTheMonthsMarksAndTodaysLessons() throws Exception {
        ClassScheduleActivity a = openAfterHome();
        idleUntil(() -> a.binding.scheduleList.getChildCount() == 2 && !marked(a, 0).isEmpty());
        assertSame(a.binding.monthText, a.findViewById(R.id.tv_month_day));
        assertSame(a.binding.scheduleTitle, a.findViewById(R.id.schedule_info_title));
        assertEquals(y + "-" + m, a.binding.scheduleTitle.getText().toString());
        CharSequence header = a.binding.monthText.getText();
        assertEquals(y + "-" + m + "-" + d + "  " + week(d) + "  今天", header.toString());
        ForegroundColorSpan red = ((Spanned) header).getSpans(header.length() - 2, header.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xFFFE7070, red.getForegroundColor());
        assertEquals(seededDays, marked(a, 0));
        assertRow(a, "数学：分数的加减", 0xFF6FC8F0);
        assertRow(a, "语文：古诗两首", 0xFFF39C55);
    }

    @Test
    public void tappingADayShowsItsLessons() throws Exception {
        ClassScheduleActivity a = openAfterHome();
        int day = d == 17 ? 10 : 17;
        tap(a, 0, day);
        idleUntil(() -> a.binding.scheduleList.getChildCount() == 1);
        assertEquals(y + "-" + m + "-" + day + "  " + week(day) + "  ", a.binding.monthText.getText().toString());
        assertEquals(day == 17 ? "15:30-16:10" : "19:00-20:00",
                day == 17 ? assertRow(a, "科学：植物的一生", 0xFFCDD7E3) : assertRow(a, "数学：分数的加减", 0xFFF39C55));
    }

    /** Opening the timetable from home fetches the opening month's neighbours, so the first swipe lands on a fetched month. */
    @Test
    public void firstSwipeFromTheOpeningMonthShowsTheNextMonthsLessons() throws Exception {
        ClassScheduleActivity a = openAfterHome();
        // The opening month's marks replace all marks, so they are in before the swipe and can't land after the next month's.
        idleUntil(() -> dao().getDatesByMonth(DateUtil.parseDate(month(1) + "-01")).size() == 1 && marked(a, 0).equals(seededDays));
        View grid = a.binding.calendarView.getChildAt(1);
        SignIn.drag(grid, grid.getWidth() * 0.9f, 40, grid.getWidth() * 0.1f, 40);
        idleUntil(() -> marked(a, 1).equals(Collections.singleton(8)));
        tap(a, 1, 8);
        idleUntil(() -> a.binding.scheduleList.getChildCount() == 1);
        assertEquals("19:00-20:00", assertRow(a, "数学：分数的加减", 0xFF6FC8F0));
    }

    @Test
    public void swipingFetchesTheNeighbourMonthsIntoRoomReplacingTheirRows() throws Exception {
        SignIn.user();
        long stale = date(y, m, d == 1 ? 2 : 1);
        dao().insert(new ScheduleEntity(stale, date(y, m, 1), "08:00-08:30", "旧课", 1));
        ClassScheduleActivity a = Robolectric.buildActivity(ClassScheduleActivity.class).setup().get();
        View grid = a.binding.calendarView.getChildAt(1);
        SignIn.drag(grid, grid.getWidth() * 0.9f, 40, grid.getWidth() * 0.1f, 40);
        assertEquals(month(1).replace("-0", "-"), a.binding.scheduleTitle.getText().toString());
        for (String fetched : new String[]{month(0), month(2)}) {
            assertEquals(fetched, SPUtils.getInstance().getString(fetched));
        }
        idleUntil(() -> dao().getDatesByMonth(date(y, m, 1)).size() == 6 && dao().getSchedulesByDate(stale).isEmpty());
        SignIn.drag(grid, grid.getWidth() * 0.1f, 40, grid.getWidth() * 0.9f, 40);
        idleUntil(() -> a.binding.scheduleList.getChildCount() == 2 && !marked(a, 0).isEmpty());
        assertEquals(seededDays, marked(a, 0));
    }

    @Test
    public void monthFetchesWrapTheYearAndSkipFetchedMonthsUpToTheSelectedOne() throws Exception {
        SignIn.user();
        ClassScheduleActivity a = Robolectric.buildActivity(ClassScheduleActivity.class).setup().get();
        SPUtils.getInstance().put(month(-1), "fetched");
        SPUtils.getInstance().put(month(1), "fetched");
        a.onMonthChange(y, m);
        assertEquals("fetched", SPUtils.getInstance().getString(month(-1)));
        assertEquals(month(1), SPUtils.getInstance().getString(month(1)));
        a.onMonthChange(2040, 1);
        a.onMonthChange(2040, 12);
        for (String fetched : new String[]{"2039-12", "2040-02", "2040-11", "2041-01"}) {
            assertEquals(fetched, SPUtils.getInstance().getString(fetched));
        }
        idleUntil(() -> !dao().getDatesByMonth(DateUtil.parseDate(month(1) + "-01")).isEmpty());
    }

    /** A failed fetch leaves the month unmarked, so it is fetched again (open fetches the neighbours, the last month among them). */
    @Test
    public void aFailedMonthFetchLeavesTheMonthToFetchAgain() throws Exception {
        SignIn.user();
        SPUtils.getInstance().put("com.zalnora.xiaoketang.key", "not-a-key");
        Robolectric.buildActivity(ClassScheduleActivity.class).setup();
        idleUntil(() -> SPUtils.getInstance().getString(month(-1)).isEmpty());
    }

    /** Month fetches, the day list and the month marks parse dates on several io threads at once. */
    @Test
    public void datesParsedOnSeveralThreadsAtOnceKeepTheirDays() throws Exception {
        String[] dates = {"2027-01-01", "2026-12-15", "2026-11-01", "2027-02-28"};
        ExecutorService pool = Executors.newFixedThreadPool(dates.length);
        List<Future<Boolean>> runs = new ArrayList<>();
        for (String date : dates) {
            long expected = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
            runs.add(pool.submit(() -> {
                for (int i = 0; i < 2000; i++) {
                    if (DateUtil.parseDate(date) != expected) return false;
                }
                return true;
            }));
        }
        for (Future<Boolean> run : runs) {
            assertTrue(run.get());
        }
        pool.shutdown();
    }

    @Test
    public void theBackImageClosesTheScreen() {
        ClassScheduleActivity a = Robolectric.buildActivity(ClassScheduleActivity.class).setup().get();
        a.binding.backImage.performClick();
        assertTrue(a.isFinishing());
    }

    /** Home stores this month's timetable in Room, then its timetable button opens the timetable screen. */
    private ClassScheduleActivity openAfterHome() throws Exception {
        SignIn.user();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> dao().getDatesByMonth(date(y, m, 1)).size() == 6);
        home.findViewById(R.id.home_schedule_button).performClick();
        return Robolectric.buildActivity(ClassScheduleActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static ScheduleDao dao() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).scheduleDao();
    }

    private static long date(int year, int month, int day) {
        return DateUtil.parseDate(year + "-" + month + "-" + day);
    }

    /** The first day of the month `shift` months from this one. */
    private Calendar first(int shift) {
        Calendar c = Calendar.getInstance();
        c.set(y, m - 1, 1);
        c.add(Calendar.MONTH, shift);
        return c;
    }

    /** The month `shift` months from this one, as its preference key yyyy-MM. */
    private String month(int shift) {
        Calendar c = first(shift);
        return String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    private String week(int day) {
        Calendar c = first(0);
        c.set(Calendar.DAY_OF_MONTH, day);
        return "星期" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /** Taps this day of the shown month, `shift` months from this one, in the month grid. */
    private void tap(ClassScheduleActivity a, int shift, int day) {
        View grid = a.binding.calendarView.getChildAt(1);
        int index = first(shift).get(Calendar.DAY_OF_WEEK) - 2 + day;
        float x = (index % 7 + 0.5f) * (grid.getWidth() / 7), top = (index / 7 + 0.5f) * (grid.getHeight() / 6);
        SignIn.drag(grid, x, top, x, top);
    }

    /** The days of the shown month, `shift` months from this one, that the month view draws a lesson dot (3dp) under. */
    private Set<Integer> marked(ClassScheduleActivity a, int shift) {
        View grid = a.binding.calendarView.getChildAt(1);
        int dot = (int) (3 * grid.getResources().getDisplayMetrics().density + 0.5f), w = grid.getWidth() / 7, h = grid.getHeight() / 6;
        int offset = first(shift).get(Calendar.DAY_OF_WEEK) - 2;
        Set<Integer> days = new TreeSet<>();
        grid.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float x, float top, float radius, Paint paint) {
                if (radius == dot) days.add(((int) top / h - 1) * 7 + (int) x / w - offset);
            }
        });
        return days;
    }

    /** Checks the listed lesson of this title and its time label's colour; returns its time. */
    private static String assertRow(ClassScheduleActivity a, String title, int colour) {
        for (int i = 0; i < a.binding.scheduleList.getChildCount(); i++) {
            ScheduleInfoLayoutBinding row = DataBindingUtil.getBinding(a.binding.scheduleList.getChildAt(i));
            if (row.titleText.getText().toString().equals(title)) {
                assertEquals(colour, ((ShapeDrawable) row.timeText.getBackground()).getPaint().getColor());
                assertTrue(row.timeText.getText().toString().matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d"));
                return row.timeText.getText().toString();
            }
        }
        throw new AssertionError("no lesson " + title + " listed");
    }
}
