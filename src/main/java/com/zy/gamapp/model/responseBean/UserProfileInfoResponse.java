/*
 * A BaseResponse subclass, so parseResponse reads data into it and writes resultCode and
 * resultInfo onto the same object.
 */
package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** The reader's own profile (command 69). */
public class UserProfileInfoResponse extends BaseResponse<UserProfileInfoResponse> {
    private long userId;
    private String nickName;
    private String headImg;
    private String sign;
    /**
     * 0 when the key is missing, which reads the same as an age of 0.
     */
    private int age;

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getSign() {
        return sign;
    }

    public int getAge() {
        return age;
    }
}
