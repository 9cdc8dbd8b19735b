/*
 * Serves as payload and envelope after parseResponse; moment is the IM kit's MomentData and is
 * null when data has no moment key.
 */
package com.zy.gamapp.model.responseBean;

import com.tencent.qcloud.tim.uikit.modules.bean.MomentData;
import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** One moment with its author (command 42). */
public class VideoDetailsResponse extends BaseResponse<VideoDetailsResponse> {
    private MomentData moment;

    public MomentData getMoment() {
        return moment;
    }
}
