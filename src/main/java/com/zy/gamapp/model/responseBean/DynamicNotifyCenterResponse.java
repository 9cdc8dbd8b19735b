/*
 * Carries a page of moment notifications; each Notify names its sender by id and nickname, the
 * moment it concerns and its text.
 */
package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.util.List;

/** A page of moment notifications (likes of the reader's moments). */
public class DynamicNotifyCenterResponse extends BaseResponse<DynamicNotifyCenterResponse> {
    /**
     * Returned as set, so it may be null if never filled.
     */
    private List<Notify> notifyList;

    public List<Notify> getNotifyList() {
        return notifyList;
    }

    public static class Notify {
        private String fromUserId;
        private String fromNickName;
        private String momentId;
        private String content;

        public String getFromUserId() {
            return fromUserId;
        }

        public String getFromNickName() {
            return fromNickName;
        }

        public String getMomentId() {
            return momentId;
        }

        public String getContent() {
            return content;
        }
    }
}
