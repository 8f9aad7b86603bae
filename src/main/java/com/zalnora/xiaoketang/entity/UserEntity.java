/*
 * Holds a user's id and nickname plus an isTop flag, which starts false and is changed through
 * setTop.
 */
package com.zalnora.xiaoketang.entity;

public class UserEntity {

    private String user_id;
    private String nickname;
    private boolean isTop = false;

    public String getNickname() {
        return nickname;
    }

    public String getUser_id() {
        return user_id;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
