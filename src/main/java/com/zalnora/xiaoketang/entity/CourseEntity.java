/*
 * A plain holder for one course's details, read and written only through paired getters and
 * setters with no checks or conversions. Its date and time are strings, unlike ScheduleEntity's
 * numeric date, and the Room schema in AppDatabase_Impl maps only ScheduleEntity, not this class.
 */
package com.zalnora.xiaoketang.entity;

public class CourseEntity {

    /**
     * co_id and every other int field stay 0 until set.
     */
    private int co_id;
    private String co_name;
    private int co_status;
    private int curriculum_time;
    /**
     * date and time are kept as raw strings; nothing here checks their format, so a null or empty
     * value passes straight through.
     */
    private String date;
    private int duration;
    private int st_num;
    private String te_img;
    private String te_login_name;
    private String te_name;
    private String time;


    public int getCo_id() {
        return co_id;
    }

    public String getCo_name() {
        return co_name;
    }

    public int getCo_status() {
        return co_status;
    }

    public int getCurriculum_time() {
        return curriculum_time;
    }

    public String getDate() {
        return date;
    }

    public int getDuration() {
        return duration;
    }

    public int getSt_num() {
        return st_num;
    }

    public String getTe_img() {
        return te_img;
    }

    public String getTe_login_name() {
        return te_login_name;
    }

    public String getTe_name() {
        return te_name;
    }

    public String getTime() {
        return time;
    }

    public void setCo_id(int co_id) {
        this.co_id = co_id;
    }

    public void setCo_name(String co_name) {
        this.co_name = co_name;
    }

    public void setCo_status(int co_status) {
        this.co_status = co_status;
    }

    public void setCurriculum_time(int curriculum_time) {
        this.curriculum_time = curriculum_time;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setSt_num(int st_num) {
        this.st_num = st_num;
    }

    public void setTe_img(String te_img) {
        this.te_img = te_img;
    }

    public void setTe_login_name(String te_login_name) {
        this.te_login_name = te_login_name;
    }

    public void setTe_name(String te_name) {
        this.te_name = te_name;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
