/*
 * Holds the token check's answer as read-only fields: booleans for restrictions and verifications,
 * ints for switches and counts, and nested base info with the VIP flag.
 */
package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/**
 * The token check's answer: the account's restrictions, verifications and switches, and the
 * new user's gift (free messages and calls).
 */
public class CheckTokenBean extends BaseResponse<CheckTokenBean> {
    /**
     * Booleans that are never set read false, and ints read 0.
     */
    private boolean userRestricted;
    private boolean userRestrictedPart;
    private boolean realityAuth;
    private boolean realNameAuthPassed;
    private boolean phoneAuthRestrict;
    private int sayHelloSwitch;
    private int sayHelloSetting;
    private String inviteUrl;
    private int showInvite;
    private int guide;
    private int noteOpenSwitch;
    private BaseInfo baseInfo;
    /**
     * The new user's free message and call counts; if never set, they read 0.
     */
    private int freeTextNum;
    private int freeCallNum;

    public static class BaseInfo {
        private boolean vipChecked;

        public boolean isVipChecked() {
            return vipChecked;
        }
    }

    public boolean isUserRestricted() {
        return userRestricted;
    }

    public boolean isUserRestrictedPart() {
        return userRestrictedPart;
    }

    public boolean isRealityAuth() {
        return realityAuth;
    }

    public boolean isRealNameAuthPassed() {
        return realNameAuthPassed;
    }

    public boolean isPhoneAuthRestrict() {
        return phoneAuthRestrict;
    }

    public int getSayHelloSwitch() {
        return sayHelloSwitch;
    }

    public int getSayHelloSetting() {
        return sayHelloSetting;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public int getShowInvite() {
        return showInvite;
    }

    public int getGuide() {
        return guide;
    }

    public int getNoteOpenSwitch() {
        return noteOpenSwitch;
    }

    public BaseInfo getBaseInfo() {
        // A missing baseInfo yields a fresh empty one, so isVipChecked() reads false instead of
        // throwing. That object is not stored, so each call builds another.
        return baseInfo == null ? new BaseInfo() : baseInfo;
    }

    public int getFreeTextNum() {
        return freeTextNum;
    }

    public int getFreeCallNum() {
        return freeCallNum;
    }
}
