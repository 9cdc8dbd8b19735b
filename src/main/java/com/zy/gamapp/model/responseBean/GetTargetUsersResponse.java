package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** The answer of a user-relation change (command 19). */
public class GetTargetUsersResponse extends BaseResponse<GetTargetUsersResponse> {
}
