package com.zy.gamapp.business;

/** The privilege / daily-task entry of the messages tab: its icon and where a tap leads. */
public class PriviegeJump {
    private String iconUrl;
    private int jumpType;
    private long taskId;
    private String jumpUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
