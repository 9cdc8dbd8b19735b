/*
 * Keeps the session fields in memory, so reads never touch storage, and mirrors each change into
 * its own key. The single instance loads every key once, when first requested.
 */
package com.tencent.liteav.login;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

/**
 * The logged-in user's session: id, IM signature, API token and the profile fields the screens
 * show. Every setter writes through to the "user_info" SharedPreferences store, so the session
 * survives a restart; {@link #logout()} clears it.
 */
public final class UserInfo {

    /**
     * These are the stored key names. Renaming one leaves the value saved by earlier runs unread.
     */
    private static final String SP_NAME = "user_info";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_SIG = "userSig";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REG_DATA = "regData";
    private static final String KEY_NEW_USER_FLAG = "newUserFlag";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_NAME = "name";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_AGE = "age";

    /**
     * volatile is needed for the double-checked lazy creation below, so that no thread sees a
     * partly built object.
     */
    private static volatile UserInfo instance;

    private String userId;
    private String userSig;
    private String token;
    private String regData;
    private int newUserFlag;
    private String phone;
    private String gender;
    private String name;
    private String avatar;
    private String age;

    private UserInfo() {
        SPUtils sp = sp();
        // A missing key reads as "" (or 0 for the flag). A fresh install therefore starts with
        // empty fields, and isLogin is false.
        userId = sp.getString(KEY_USER_ID, "");
        userSig = sp.getString(KEY_USER_SIG, "");
        token = sp.getString(KEY_TOKEN, "");
        regData = sp.getString(KEY_REG_DATA, "");
        newUserFlag = sp.getInt(KEY_NEW_USER_FLAG, 0);
        phone = sp.getString(KEY_PHONE, "");
        gender = sp.getString(KEY_GENDER, "");
        name = sp.getString(KEY_NAME, "");
        avatar = sp.getString(KEY_AVATAR, "");
        age = sp.getString(KEY_AGE, "");
    }

    /**
     * The lock is taken only while the instance is still null. Later calls return the same object
     * without locking.
     */
    public static UserInfo getInstance() {
        if (instance == null) {
            synchronized (UserInfo.class) {
                if (instance == null) {
                    instance = new UserInfo();
                }
            }
        }
        return instance;
    }

    private static SPUtils sp() {
        return SPUtils.getInstance(SP_NAME);
    }

    /** True once a login has stored both a user id and a token. */
    public boolean isLogin() {
        // userSig is not checked, so a session holding an id and a token but no signature still
        // counts as logged in.
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token);
    }

    /** Forgets the session, in memory and in storage. */
    public void logout() {
        // The stored keys are cleared before the fields, and the true flag asks SPUtils to commit
        // at once rather than in the background.
        sp().clear(true);
        userId = "";
        userSig = "";
        token = "";
        regData = "";
        newUserFlag = 0;
        phone = "";
        gender = "";
        name = "";
        avatar = "";
        age = "";
    }

    /** The login stores "man" or "women". */
    public boolean isMan() {
        // The match is exact and case-sensitive. "Man", "women" or "" after logout all give false.
        return "man".equals(gender);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        // A null is stored as "", so no null reaches either the field or the store. This holds for
        // every String setter below.
        this.userId = userId == null ? "" : userId;
        sp().put(KEY_USER_ID, this.userId, true);
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig == null ? "" : userSig;
        sp().put(KEY_USER_SIG, this.userSig, true);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
        sp().put(KEY_TOKEN, this.token, true);
    }

    public String getRegData() {
        return regData;
    }

    public void setRegData(String regData) {
        this.regData = regData == null ? "" : regData;
        sp().put(KEY_REG_DATA, this.regData, true);
    }

    public int getNewUserFlag() {
        return newUserFlag;
    }

    public void setNewUserFlag(int newUserFlag) {
        this.newUserFlag = newUserFlag;
        // The int flag is written as given; there is no null case to handle.
        sp().put(KEY_NEW_USER_FLAG, newUserFlag, true);
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
        sp().put(KEY_PHONE, this.phone, true);
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender == null ? "" : gender;
        sp().put(KEY_GENDER, this.gender, true);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
        sp().put(KEY_NAME, this.name, true);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar == null ? "" : avatar;
        sp().put(KEY_AVATAR, this.avatar, true);
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age == null ? "" : age;
        sp().put(KEY_AGE, this.age, true);
    }
}
