/*
 * A plain bean, not a BaseResponse, so parseResponse gives it back beside a separate envelope;
 * Gson fills the fields and nothing here changes them afterwards.
 */
package com.zy.gamapp.model.responseBean;

/** The member's daily reward: whether it was taken today and what it is. */
public class VipTaskResponse {
    /**
     * False both when the reward is not yet taken and when the key is missing.
     */
    private boolean reward;
    private String taskId;
    private String rewardImgUrl;
    private String canRewardDesc;
    private String rewardDesc;
    private String rewardTips;

    public boolean isReward() {
        return reward;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getRewardImgUrl() {
        return rewardImgUrl;
    }

    public String getCanRewardDesc() {
        return canRewardDesc;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public String getRewardTips() {
        return rewardTips;
    }
}
