/*
 * Holds the greeting list that Gson reads from a response's data object. The class has no setters,
 * so Gson fills the private fields by name and the getters only return them; UserFates is one user
 * to greet.
 */
package com.zy.gamapp.model.responseBean;

import java.util.List;

/** Users to greet: baseData is 1 when the user's own profile is complete. */
public class FlirtResponse {
    private int baseData;
    /**
     * Null, not empty, when the key is missing.
     */
    private List<UserFates> userFates;
    private int sayHelloFreeCount;

    public int getBaseData() {
        return baseData;
    }

    public List<UserFates> getUserFates() {
        return userFates;
    }

    public int getSayHelloFreeCount() {
        return sayHelloFreeCount;
    }

    public static class UserFates {
        private long userId;
        private String nickName;
        private String headImg;

        public long getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
