// Stand-in for the Tencent IM SDK's V2TIMFriendInfo (a friend entry: user ID and remark).
package com.tencent.imsdk.v2;

public class V2TIMFriendInfo {
    private String userID;
    private String friendRemark;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    V2TIMFriendInfo copy() {
        V2TIMFriendInfo c = new V2TIMFriendInfo();
        c.userID = userID;
        c.friendRemark = friendRemark;
        return c;
    }
}
