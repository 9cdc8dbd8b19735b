// Stand-in for the Tencent IM SDK's V2TIMFriendCheckResult (relation of one user to the logged-in user).
package com.tencent.imsdk.v2;

/**
 * resultType: 0 = no relation, 1 = the user is in my friend list only, 2 = I am in the user's
 * list only, 3 = both.
 */
public class V2TIMFriendCheckResult {
    private final String userID;
    private final int resultCode;
    private final String resultInfo;
    private final int resultType;

    V2TIMFriendCheckResult(String userID, int resultCode, String resultInfo, int resultType) {
        this.userID = userID;
        this.resultCode = resultCode;
        this.resultInfo = resultInfo;
        this.resultType = resultType;
    }

    public String getUserID() {
        return userID;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultInfo() {
        return resultInfo;
    }

    public int getResultType() {
        return resultType;
    }
}
