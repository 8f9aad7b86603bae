/*
 * Holds the token and user name returned by login and exposes them through two getters.
 */
package com.zalnora.xiaoketang.entity;

/**
 * 登录返回：token 与用户名
 */
public class LoginEntity {

    private String token;
    private String name;

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
