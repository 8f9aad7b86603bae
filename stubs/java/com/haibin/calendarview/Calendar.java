// Stand-in for CalendarView's Calendar (com.haibin.calendarview), which no registry serves: one day
// of the month grid (month 1 to 12).
package com.haibin.calendarview;

public class Calendar {
    private static final String WEEK = "日一二三四五六";
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    boolean currentMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /** True for the day shown in the grid's own month, false for the neighbours' days. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /**
     * Compared with the clock on every call, whereas the library's Calendar stores this flag when
     * the day is built.
     */
    public boolean isCurrentDay() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        return year == today.get(java.util.Calendar.YEAR) && month == today.get(java.util.Calendar.MONTH) + 1
                && day == today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The week-day name, e.g. 星期一. */
    public String getWeekText() {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        return "星期" + WEEK.charAt(date.get(java.util.Calendar.DAY_OF_WEEK) - 1);
    }

    boolean sameDay(Calendar other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }

    /** yyyyMMdd, the key of the scheme map. */
    @Override
    public String toString() {
        return String.format(java.util.Locale.US, "%04d%02d%02d", year, month, day);
    }
}
