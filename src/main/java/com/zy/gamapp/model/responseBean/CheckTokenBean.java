package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** The answer of the token check (command 37): the account's restrictions and switches. */
public class CheckTokenBean extends BaseResponse<CheckTokenBean> {
    private boolean userRestricted;
    private boolean realityAuth;
    private boolean realNameAuthPassed;
    private boolean phoneAuthRestrict;
    private boolean userRestrictedPart;
    private int sayHelloSwitch;
    private int sayHelloSetting;
    private int showInvite;
    private int guide;
    private int noteOpenSwitch;
    private String inviteUrl;
    private BaseInfo baseInfo;

    public boolean isUserRestricted() {
        return userRestricted;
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

    public boolean isUserRestrictedPart() {
        return userRestrictedPart;
    }

    public int getSayHelloSwitch() {
        return sayHelloSwitch;
    }

    public int getSayHelloSetting() {
        return sayHelloSetting;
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

    public String getInviteUrl() {
        return inviteUrl;
    }

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public static class BaseInfo {
        private boolean vipChecked;

        public boolean isVipChecked() {
            return vipChecked;
        }
    }
}
