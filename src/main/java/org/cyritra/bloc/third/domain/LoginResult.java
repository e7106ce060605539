/*
 * Carries the outcome of a third-party login: user id, access token, expiry value and extra string
 * fields. The extra map is created once and getExtra returns it directly, so callers add entries
 * through it; the no-argument constructor leaves every field null or zero.
 */
package org.cyritra.bloc.third.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录信息对象
 */
public class LoginResult {
    private String uid;
    private String accessToken;
    private long expiresIn;
    private final Map<String, String> extra = new HashMap<>();

    public LoginResult() {
    }

    public LoginResult(String uid, String accessToken, long expiresIn) {
        this.uid = uid;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
