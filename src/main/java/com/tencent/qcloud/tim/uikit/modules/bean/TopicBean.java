/*
 * A read-only id and name pair, filled by a parser since it has no setters.
 */
package com.tencent.qcloud.tim.uikit.modules.bean;

/** A moment topic tag. */
public class TopicBean {
    private String topicId;
    private String topicName;

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }
}
