// Stand-in for the Tencent IM SDK's V2TIMGroupInfo: the group fields set through setGroupInfo (here only all-muted).
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {
    private String groupID;
    private boolean allMuted;

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public boolean isAllMuted() {
        return allMuted;
    }

    public void setAllMuted(boolean allMuted) {
        this.allMuted = allMuted;
    }
}
