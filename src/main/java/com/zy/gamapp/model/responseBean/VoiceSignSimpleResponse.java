/*
 * Serves as payload and envelope after parseResponse; voiceUrl is null when data lacks it.
 */
package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** The reader's voice signature (command 66). */
public class VoiceSignSimpleResponse extends BaseResponse<VoiceSignSimpleResponse> {
    private String voiceUrl;

    public String getVoiceUrl() {
        return voiceUrl;
    }
}
