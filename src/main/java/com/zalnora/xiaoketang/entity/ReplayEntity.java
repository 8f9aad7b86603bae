/*
 * Holds one page of a paged list: the page counters and total, plus data, the items on this page
 * as nested DataBean objects. Every member is a plain getter or setter. data stays null until
 * setData is called, so code that iterates it has to allow for that.
 */
package com.zalnora.xiaoketang.entity;

import java.util.List;

public class ReplayEntity {

    /**
     * The four counters are stored as given; nothing checks that current_page stays within
     * last_page or that the size of data matches per_page.
     */
    private int current_page;
    private int last_page;
    private int per_page;
    private int total;
    private List<DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public int getLast_page() {
        return last_page;
    }

    public int getPer_page() {
        return per_page;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public void setPer_page(int per_page) {
        this.per_page = per_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested, so items can be created without an enclosing page. Each item has a course id
     * and name, a record file string, two int time values and a type code.
     */
    public static class DataBean {

        private int co_id;
        private String co_name;
        private int open_time;
        /**
         * record_file is stored as a string with no parsing or null check.
         */
        private String record_file;
        private int record_time;
        private String te_name;
        private int type;

        public int getCo_id() {
            return co_id;
        }

        public String getCo_name() {
            return co_name;
        }

        public int getOpen_time() {
            return open_time;
        }

        public String getRecord_file() {
            return record_file;
        }

        public int getRecord_time() {
            return record_time;
        }

        public String getTe_name() {
            return te_name;
        }

        public int getType() {
            return type;
        }

        public void setCo_id(int co_id) {
            this.co_id = co_id;
        }

        public void setCo_name(String co_name) {
            this.co_name = co_name;
        }

        public void setOpen_time(int open_time) {
            this.open_time = open_time;
        }

        public void setRecord_file(String record_file) {
            this.record_file = record_file;
        }

        public void setRecord_time(int record_time) {
            this.record_time = record_time;
        }

        public void setTe_name(String te_name) {
            this.te_name = te_name;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
