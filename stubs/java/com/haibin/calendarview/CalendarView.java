// Stand-in for CalendarView (com.haibin.calendarview), which no registry serves: a week-day bar over
// a month grid. The grid is the class named by the layout's namespace-less attribute
// month_view="fully.qualified.MonthViewSubclass" (a plain MonthView when absent). A tapped day is
// selected and reported; a horizontal swipe shows the next or previous month, reports it and selects
// its first day (today in the current month).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * This stub has no date range and never calls onCalendarOutOfRange, while the library
         * calls it when a day outside its set minimum and maximum dates is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    final MonthView monthView;
    final Calendar today = new Calendar();
    Calendar selected;
    Map<String, Calendar> schemes = new HashMap<>();
    int year;
    int month;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        today.currentMonth = true;
        selected = today;
        year = today.getYear();
        month = today.getMonth();

        LinearLayout weekBar = new LinearLayout(context);
        for (char day : "日一二三四五六".toCharArray()) {
            TextView text = new TextView(context);
            text.setText(String.valueOf(day));
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.GRAY);
            text.setPadding(0, 16, 0, 16);
            weekBar.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The library reads month_view as a styled attribute in the app namespace. This stub reads
        // only a month_view attribute with no namespace, so an app:month_view in the layout is not
        // found here and a plain MonthView is used.
        String className = attrs == null ? null : attrs.getAttributeValue(null, "month_view");
        MonthView view;
        try {
            view = className == null ? new MonthView(context)
                    : (MonthView) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("month_view " + className, e);
        }
        monthView = view;
        monthView.calendarView = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /** Today's week-day name, e.g. 星期一. */
    public String getWeekText() {
        return today.getWeekText();
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        monthView.invalidate();
    }

    /** A tapped day: another month's day first moves the grid to its month. */
    void onDayClick(Calendar calendar) {
        if (calendar.getYear() != year || calendar.getMonth() != month) {
            showMonth(calendar.getYear(), calendar.getMonth());
            calendar.currentMonth = true;
        }
        select(calendar, true);
    }

    /** delta 1 shows the next month, -1 the previous one. */
    void onSwipe(int delta) {
        int index = year * 12 + month - 1 + delta;
        showMonth(index / 12, index % 12 + 1);
        Calendar first = new Calendar();
        first.setYear(year);
        first.setMonth(month);
        first.setDay(1);
        first.currentMonth = true;
        select(year == today.getYear() && month == today.getMonth() ? today : first, false);
    }

    private void showMonth(int newYear, int newMonth) {
        year = newYear;
        month = newMonth;
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private void select(Calendar calendar, boolean isClick) {
        selected = calendar;
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }
}
