package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** The unread moment notifications: how many, and the avatar of the latest sender. */
public class DynamicUnreadResponse extends BaseResponse<DynamicUnreadResponse> {
    private int unReadMsgNum;
    private String fromUserHeadImg;
    private boolean unReadMsgFlag;

    public int getUnReadMsgNum() {
        return unReadMsgNum;
    }

    public String getFromUserHeadImg() {
        return fromUserHeadImg;
    }

    public boolean isUnReadMsgFlag() {
        return unReadMsgFlag;
    }
}
