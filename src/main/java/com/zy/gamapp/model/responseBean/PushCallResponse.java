package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** Users the server proposes for a video match now. */
public class PushCallResponse extends BaseResponse<PushCallResponse> {
    private List<NearByResponse.User> userList;
    /** 1 video, 2 voice. */
    private int callType = 1;

    public List<NearByResponse.User> getUserList() {
        return userList == null ? new ArrayList<>() : userList;
    }

    public int getCallType() {
        return callType;
    }
}
