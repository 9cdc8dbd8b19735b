package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** The answer to a change of the fate-match camera setting (the view keeps the setting itself). */
public class FateOpenFaceResponse extends BaseResponse<FateOpenFaceResponse> {
}
