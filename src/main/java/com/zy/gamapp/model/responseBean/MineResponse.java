/*
 * Carries the personal-centre answer as a plain bean that Gson reads from the data object: the top
 * level holds flags, counters and a link, UserBaseInfo the profile with its decorations, and
 * UserInfoBean the charm level. Gson runs the default constructor, so a key missing from the JSON
 * leaves false, 0 or null instead of failing.
 */
package com.zy.gamapp.model.responseBean;

import java.util.List;

/** The personal centre: the user's profile, counters and which entries and nags to show. */
public class MineResponse {
    private UserBaseInfo userBaseInfo;
    private UserInfoBean userInfo;
    private String inviteUrl;
    private boolean realHumanAuthPopup;
    private boolean finishedFirstRecharge;
    private boolean showBindInviteCode;
    private boolean bind;
    private boolean existBeginnerTask;
    private boolean haveTaskRewardToObtain;
    private boolean poupBindPhone;
    /**
     * These four are raw int codes, not booleans, so callers compare them with the server's values
     * themselves.
     */
    private int showInvite;
    private int nobleShow;
    private int crystalShow;
    private int crystalTipState;
    /**
     * Gson matches the JSON key iLikeCount to this field name; the getter name getILikeCount plays
     * no part in parsing.
     */
    private int iLikeCount;
    private int likeMeCount;
    private int viewMeCount;

    public UserBaseInfo getUserBaseInfo() {
        return userBaseInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public boolean isRealHumanAuthPopup() {
        return realHumanAuthPopup;
    }

    public boolean isFinishedFirstRecharge() {
        return finishedFirstRecharge;
    }

    public boolean isShowBindInviteCode() {
        return showBindInviteCode;
    }

    public boolean isBind() {
        return bind;
    }

    public boolean isExistBeginnerTask() {
        return existBeginnerTask;
    }

    public boolean isHaveTaskRewardToObtain() {
        return haveTaskRewardToObtain;
    }

    public boolean getPoupBindPhone() {
        return poupBindPhone;
    }

    public int getShowInvite() {
        return showInvite;
    }

    public int getNobleShow() {
        return nobleShow;
    }

    public int getCrystalShow() {
        return crystalShow;
    }

    public int getCrystalTipState() {
        return crystalTipState;
    }

    public int getILikeCount() {
        return iLikeCount;
    }

    public int getLikeMeCount() {
        return likeMeCount;
    }

    public int getViewMeCount() {
        return viewMeCount;
    }

    /**
     * Static nested classes, because Gson can build a static nested class without an outer
     * MineResponse instance but not an inner one.
     */
    public static class UserBaseInfo {
        private long userId;
        private String nickName;
        private String headImgUrl;
        private String birthday;
        private int nickNameStatus;
        /**
         * Null when the key is missing; Gson reads each element as a DressUp.
         */
        private List<DressUp> decorateList;

        public long getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getNickNameStatus() {
            return nickNameStatus;
        }

        public List<DressUp> getDecorateList() {
            return decorateList;
        }
    }

    /**
     * Gson ignores every other key in the userInfo object, so only charmLevel survives parsing.
     */
    public static class UserInfoBean {
        private int charmLevel;

        public int getCharmLevel() {
            return charmLevel;
        }
    }
}
