/*
 * Holds a page of home users read from the data object, plus the top cards; User is shared with
 * FateMatchResponse and PushCallResponse. The -1 default of distance survives a missing key only
 * because Gson runs the no-argument constructor, which applies field initializers.
 */
package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.model.HomeTop;
import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/** A page of a home user list, and on the first recommend page the top cards. */
public class NearByResponse extends BaseResponse<NearByResponse> {
    private List<User> list;
    private ArrayList<HomeTop> homeTopList;

    public List<User> getList() {
        // A missing key gives a fresh empty list, so callers need no null check; adding to that
        // list does not change this bean.
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Unlike getList, returns null when the key is missing.
     */
    public ArrayList<HomeTop> getHomeTopList() {
        return homeTopList;
    }

    /** A listed user. */
    public static class User {
        private long userId;
        private String nickName;
        private int age;
        private String city;
        private boolean online;
        /** Kilometres from the viewer, or -1 when unknown. */
        private double distance = -1;
        private String recommendId;

        public long getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public int getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public boolean isOnline() {
            return online;
        }

        public double getDistance() {
            return distance;
        }

        public String getRecommendId() {
            return recommendId;
        }
    }
}
