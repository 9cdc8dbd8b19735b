/*
 * Both payload and envelope after parseResponse; topics holds the Tencent IM kit's TopicBean
 * objects and is null when data lacks the key.
 */
package com.zy.gamapp.model.responseBean;

import com.tencent.qcloud.tim.uikit.modules.bean.TopicBean;
import com.zy.gamapp.network.model.responseBean.BaseResponse;

import java.util.List;

/** Topic tags (command 117). */
public class TalkTagResponse extends BaseResponse<TalkTagResponse> {
    private List<TopicBean> topics;

    public List<TopicBean> getTopics() {
        return topics;
    }
}
