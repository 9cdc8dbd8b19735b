package com.zy.gamapp.model.responseBean;

/**
 * The login answer: the session (user id, API token, IM signature), what the server knows of the
 * user, the file hosts, and a hint to confirm before going on (e.g. an account being deleted).
 */
public class LoginResponse {
    private long userId;
    private String token;
    private String sinVal;
    private String regDate;
    private int newUserFlag;
    private boolean realNameAuthPassed;
    private String cosFileHost;
    private String getSourceHost;
    private int userGender;
    private String loginHint;

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    /** The IM user signature. */
    public String getSinVal() {
        return sinVal;
    }

    public String getRegDate() {
        return regDate;
    }

    /** 1 for an account made by this login, whose profile is still to be completed. */
    public int getNewUserFlag() {
        return newUserFlag;
    }

    public boolean isRealNameAuthPassed() {
        return realNameAuthPassed;
    }

    public String getCosFileHost() {
        return cosFileHost;
    }

    public String getGetSourceHost() {
        return getSourceHost;
    }

    /** 1 man, 2 woman, 0 not chosen yet. */
    public int getUserGender() {
        return userGender;
    }

    public String getLoginHint() {
        return loginHint;
    }
}
