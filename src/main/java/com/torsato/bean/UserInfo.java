package com.torsato.bean;

/**
 * The signed-in account that the platform hands to the login and switch-account listeners.
 */
public class UserInfo {
    private final String uid;
    private final String token;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
