/*
 * Converts between date strings and epoch timestamps using shared SimpleDateFormat instances.
 * Those formatters keep mutable state, so every static method that uses one is synchronized on the
 * class, while getCurrentYearMonth builds its own formatter. Timestamps appear in both seconds and
 * milliseconds, and the methods tell them apart by digit count or convert by appending or cutting
 * three digits.
 */
package com.zalnora.xiaoketang.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    private static DateUtil instance;
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static SimpleDateFormat dateTimeMinuteFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private DateUtil() {
    }

    /**
     * 日期转时间戳
     */
    public static synchronized Long parseDate(String date) {
        // If parsing fails, this fixed fallback value is returned instead: 2020-05-01 00:00
        // (UTC+8), in milliseconds like a parsed date.
        long result = 1588262400000L;
        try {
            // DateFormat.parse(String) need not consume the whole string, so text after a leading
            // yyyy-MM-dd is ignored.
            result = dateFormat.parse(date).getTime();
        } catch (ParseException e) {

        }
        return result;
    }

    /**
     * 获取实例
     */
    public static DateUtil getInstance() {
        if (instance == null) {
            instance = new DateUtil();
        }
        return instance;
    }


    /**
     * 将时间戳转为时间
     */
    public static synchronized String formatTimestamp(int time) {
        // Appending "000" multiplies the seconds by 1000 as text, so 90 becomes 90000 ms; the hour
        // and minute are shown in the default time zone.
        String timeString = time + "000";
        Long timeLong = Long.valueOf(timeString);
        Date d = new Date(timeLong);
        return timeFormat.format(d);
    }



    /**
     * 将时间戳转化为 yyyy-MM-dd的格式
     */
    public static synchronized String formatDate(String date) {
        if (date == null || date.isEmpty() || date.equals("null")) {
            return date;
        }
        Date d;
        // Length alone picks the unit: 13 characters are read as milliseconds and 10 as seconds,
        // other lengths return the input unchanged, and a non-numeric string of those lengths
        // makes Long.valueOf throw NumberFormatException.
        if(date.length() == 13){
            d = new Date(Long.valueOf(date));
            return dateFormat.format(d);
        }
        if(date.length() == 10){
            d = new Date(Long.valueOf(date+"000"));
            return dateFormat.format(d);
        }
        return date;
    }

    public static String getCurrentYearMonth() {
        Calendar cale = Calendar.getInstance();
        cale.set(Calendar.DAY_OF_MONTH, 1);
        Date first = cale.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(first);
    }

    /**
     * 当前时间取 秒部分
     */
    public static int getCurrentTimeSeconds() {
        Date date = new Date();
        // The first 10 digits of the 13-digit millisecond value are the whole seconds, the same as
        // dividing by 1000.
        return Integer.parseInt(Long.toString(date.getTime()).substring(0, 10));
    }

    /**
     * 当前时间取 秒部分
     */
    public int getNowSeconds() {
        Date date = new Date();
        return Integer.parseInt(Long.toString(date.getTime()).substring(0, 10));
    }

    /**
     * 判断时间戳是否过期（超过12小时）
     * @param lastLoginTime 以秒为单位的时间戳
     * @return 是否过期 true过期
     */
    public boolean isExpired(int lastLoginTime) {
        int nowSeconds = getNowSeconds();
        // 12 hours is 43200 seconds; a gap of exactly 43200 already counts as expired, and a login
        // 50000 s ago gives true.
        int expiryTime = 12 * 60 * 60;
        int differ = nowSeconds - lastLoginTime;
        return differ >= expiryTime;
    }
}
