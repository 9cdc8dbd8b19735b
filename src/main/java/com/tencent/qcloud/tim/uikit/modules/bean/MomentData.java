/*
 * A plain holder filled by a JSON parser. Its fields are private with getters only, so values come
 * from the parsed data and none can be set from code.
 */
package com.tencent.qcloud.tim.uikit.modules.bean;

/** One moment as the server sends it (and as the like message carries it, as JSON). */
public class MomentData {
    private String momentId;
    private String userId;
    private String content;
    /**
     * topicId has no getter, so only a reflective parser ever reads or writes it.
     */
    private String topicId;
    private int likeNum;
    private boolean like;
    /**
     * This stays null unless the parsed data held an author object.
     */
    private UserBase userBase;

    public String getMomentId() {
        return momentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getContent() {
        return content;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public boolean isLike() {
        return like;
    }

    public UserBase getUserBase() {
        return userBase;
    }

    /** The author. */
    public static class UserBase {
        private String userId;
        private String nickName;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
