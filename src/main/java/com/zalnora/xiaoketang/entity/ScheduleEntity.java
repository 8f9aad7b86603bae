/*
 * One row of the ScheduleEntity table, matched field for field by ScheduleDaoImpl's insert binding
 * and cursor mapping.
 */
package com.zalnora.xiaoketang.entity;

public class ScheduleEntity {

    /**
     * id stays 0 on new objects, and the insert query turns 0 into NULL so the database picks the
     * key.
     */
    private int id;
    private long date; // 课程日期-天
    private long month; // 课程日期-月份
    private String time; // 课程时间
    private String course_tile; // 课程标题
    private int type;


    /**
     * Used when mapping cursor rows, which then set each field through the setters.
     */
    public ScheduleEntity() {}

    /**
     * Leaves id at 0, so inserting an object built here always adds a new row rather than
     * replacing one.
     */
    public ScheduleEntity(long date, long month, String time, String course_tile, int type) {
        this.date = date;
        this.month = month;
        this.time = time;
        this.course_tile = course_tile;
        this.type = type;
    }

    public String getCourse_tile() {
        return course_tile;
    }

    public long getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public long getMonth() {
        return month;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setCourse_tile(String course_tile) {
        this.course_tile = course_tile;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMonth(long month) {
        this.month = month;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
