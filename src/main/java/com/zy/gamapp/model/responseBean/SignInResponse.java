/*
 * Holds the check-in answer that Gson reads from the data object. It and both nested beans
 * implement Serializable, which Java serialization of the whole object needs; the lists Gson
 * builds for List fields are ArrayLists, which are serializable too.
 */
package com.zy.gamapp.model.responseBean;

import java.io.Serializable;
import java.util.List;

/** The 7-day diamond check-in: each day's task, and after a sign the rewards it gave. */
public class SignInResponse implements Serializable {
    /**
     * Kept as the server sends it: nothing here checks that it has seven entries or sorts it by
     * seq.
     */
    private List<DaySignTasksBean> daySignTasks;
    private List<RewardBean> rewardList;

    public List<DaySignTasksBean> getDaySignTasks() {
        return daySignTasks;
    }

    public List<RewardBean> getRewardList() {
        return rewardList;
    }

    /** One day. status: 4 can be signed today, 5 signed, anything else not yet. */
    public static class DaySignTasksBean implements Serializable {
        private String seq;
        private int status;
        private String taskIcon;
        private String taskName;
        private String userNote;

        public String getSeq() {
            return seq;
        }

        public int getStatus() {
            return status;
        }

        public String getTaskIcon() {
            return taskIcon;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getUserNote() {
            return userNote;
        }
    }

    /**
     * num is a plain count and is 0 when the key is missing.
     */
    public static class RewardBean implements Serializable {
        private String rewardName;
        private String rewardIcon;
        private int num;

        public String getRewardName() {
            return rewardName;
        }

        public String getRewardIcon() {
            return rewardIcon;
        }

        public int getNum() {
            return num;
        }
    }
}
