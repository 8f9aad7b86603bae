/*
 * Models one day of the schedule response: a date string and a list of nested entries. Each entry
 * carries a time, a title and an integer type, all exposed read-only through getters.
 */
package com.zalnora.xiaoketang.entity;

import java.util.List;

/**
 * 课程表接口返回的一天：date 为 yyyy-MM-dd，substance 为当天的课程
 */
public class Schedule2Entity {

    private String date;
    private List<SubstanceBean> substance;

    public String getDate() {
        return date;
    }

    public List<SubstanceBean> getSubstance() {
        return substance;
    }

    public static class SubstanceBean {

        private String time; // 课程时间
        private String name; // 课程标题
        private int type;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public int getType() {
            return type;
        }
    }
}
