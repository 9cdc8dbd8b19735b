/*
 * A plain bean, not a BaseResponse, so parseResponse returns it as the payload beside a separate
 * envelope; each Liker keeps its user id as a string.
 */
package com.zy.gamapp.model.responseBean;

import java.util.List;

/** The users who liked the current user's party. */
public class LiveRoomResponse {
    private List<Liker> list;

    public List<Liker> getList() {
        return list;
    }

    public static class Liker {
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
