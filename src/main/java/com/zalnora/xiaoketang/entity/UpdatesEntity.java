/*
 * Carries an update check result: whether an update is reported, the newest and minimum supported
 * version strings, and the address that UpdatePrompt opens.
 */
package com.zalnora.xiaoketang.entity;

public class UpdatesEntity {

    private String min_version; // 最小版本支持
    private String new_version; // 最新版本
    private String update_url;
    /**
     * When true, UpdatePrompt shows its dialog; when false, it returns without showing anything.
     */
    private boolean status;

    public String getMin_version() {
        return min_version;
    }

    public String getNew_version() {
        return new_version;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public boolean isStatus() {
        return status;
    }

    public void setMin_version(String min_version) {
        this.min_version = min_version;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }
}
