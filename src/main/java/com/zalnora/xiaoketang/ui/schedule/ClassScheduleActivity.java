/*
 * Shows a month calendar with class days marked, plus a title and date line for the chosen day,
 * and hands data work to ClassScheduleModel. initData writes today's text and runs onMonthChange,
 * which marks class days from the local database and asks the model to fetch the two neighbouring
 * months. Only after that does it call initSelectedDate. Picking a day rewrites the text lines and
 * loads that day's classes, and changing month repeats the marking and fetching.
 */
package com.zalnora.xiaoketang.ui.schedule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.gyf.barlibrary.ImmersionBar;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.zalnora.xiaoketang.R;
import com.zalnora.xiaoketang.base.HXBaseActivity;
import com.zalnora.xiaoketang.binding.CalendarLayoutBinding;
import com.zalnora.xiaoketang.database.AppDatabase;
import com.zalnora.xiaoketang.ui.schedule.model.ClassScheduleModel;
import com.zalnora.xiaoketang.util.DateUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.goldze.mvvmhabit.base.AppManager;

public class ClassScheduleActivity extends HXBaseActivity<CalendarLayoutBinding, ClassScheduleModel> implements CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {

    private Context context;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_class_schedule;
    }

    @Override
    public int getBindingVariable() {
        return 1;
    }

    /**
     * 将时间戳转换为Calendar
     * @param stamp
     * @return
     */
    private Calendar toCalendar(Long stamp) {
        // Only year, month and day are kept, so the time of day is dropped, and each day is marked
        // in green.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // 10位及以下视为秒级时间戳
        if (String.valueOf(stamp).length() <= 10) {
            // Example: 1234567890 has 10 digits, so it becomes 1234567890000 milliseconds, while a
            // 13-digit millisecond value is left unchanged.
            stamp = stamp * 1000;
        }
        calendar.setTime(new Date(stamp));
        int year = calendar.get(java.util.Calendar.YEAR);
        int month = calendar.get(java.util.Calendar.MONTH);
        int day = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        Calendar cc = new Calendar();
        cc.setYear(year);
        // java.util.Calendar counts months from 0 and the calendar library counts from 1, so month
        // 0 becomes 1.
        cc.setMonth(month + 1);
        cc.setDay(day);
        cc.setSchemeColor(0xFF40DB25);
        return cc;
    }

    @Override
    public void initData() {
        //适配顶部栏
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        context = this;
        //加入页面管理
        AppManager.getAppManager().addActivity(this);
        //监听日历选择和月份改变事件
        binding.calendarView.setOnCalendarSelectListener(this);
        binding.calendarView.setOnMonthChangeListener(this);

        // The title is year-month without zero padding, so month 3 gives year-3; the second line
        // adds the day, the weekday and the two-character today label, and the span colours those
        // last two characters.
        int year = binding.calendarView.getCurYear();
        int month = binding.calendarView.getCurMonth();
        String dateString = year + "-" + month;
        binding.scheduleTitle.setText(dateString);
        dateString += "-" + binding.calendarView.getCurDay() + "  " + binding.calendarView.getWeekText() + "  今天";
        SpannableString str = new SpannableString(dateString);
        str.setSpan(new ForegroundColorSpan(0xFFFE7070), str.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.monthText.setText(str);

        // This runs before initSelectedDate, so the model's selected year and month are still 0
        // and none of its skip checks apply to these first fetches.
        onMonthChange(year, month);
        viewModel.initSelectedDate(this, year, month, binding.calendarView.getCurDay());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up in initData; removing from AppManager pairs with the
        // addActivity call there.
        ImmersionBar.with(this).destroy();
        //关闭页面管理
        AppManager.getAppManager().removeActivity(this);
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Builds the same two lines as initData, but the today label and its colour appear only
        // when the picked day is the current day.
        String dateString = calendar.getYear() + "-" + calendar.getMonth();
        binding.scheduleTitle.setText(dateString);
        dateString += "-" + calendar.getDay() + "  " + calendar.getWeekText() + "  " + (calendar.isCurrentDay() ? "今天" : "");
        if (calendar.isCurrentDay()) {
            SpannableString str = new SpannableString(dateString);
            str.setSpan(new ForegroundColorSpan(0xFFFE7070), str.length() - 2, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.monthText.setText(str);
        } else {
            binding.monthText.setText(dateString);
        }

        // Sends an unpadded year-month-day string, which the model also keeps as the date that
        // later reloads use.
        viewModel.loadSchedulesForDate(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
    }

    @Override
    public void onMonthChange(int year, int month) {
        // Marks class days for the shown month from stored data only; the shown month itself is
        // never fetched here.
        loadSchemeDates(year, month);
        // The neighbour months wrap across years: month 1 gives month 12 of year-1 and month 2,
        // and month 12 gives month 11 and month 1 of year+1.
        if (month == 1) {
            viewModel.fetchMonthSchedules(year - 1, 12);
            viewModel.fetchMonthSchedules(year, 2);
        } else if (month == 12) {
            viewModel.fetchMonthSchedules(year, 11);
            viewModel.fetchMonthSchedules(year + 1, 1);
        } else {
            viewModel.fetchMonthSchedules(year, month - 1);
            viewModel.fetchMonthSchedules(year, month + 1);
        }
    }

    @SuppressLint("CheckResult")
    private void loadSchemeDates(final int year, final int month) {
        Observable.create(new ObservableOnSubscribe<List<Long>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Long>> emitter) throws Exception {
                List<Long> list = AppDatabase.getInstance(context).scheduleDao().getDatesByMonth(DateUtil.parseDate(year + "-" + month + "-01"));
                // A null result emits nothing, so the marks already on the calendar stay.
                if (null != list) {
                    emitter.onNext(list);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Long>>() {
            @Override
            public void accept(List<Long> entities) {
                // Each day is keyed by the library Calendar's string form, so several timestamps
                // on one day collapse into one mark, and setSchemeDate replaces the whole set.
                Map<String, Calendar> map = new HashMap<>();
                for (Long stamp : entities) {
                    Calendar cc = toCalendar(stamp);
                    map.put(cc.toString(), cc);
                }
                binding.calendarView.setSchemeDate(map);
            }
        });
    }

}
