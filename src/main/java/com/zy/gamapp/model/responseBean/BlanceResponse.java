/*
 * Holds the diamond balance as one public field, read directly.
 */
package com.zy.gamapp.model.responseBean;

import com.zy.gamapp.network.model.responseBean.BaseResponse;

/** The user's diamond balance. */
public class BlanceResponse extends BaseResponse<BlanceResponse> {
    public long diamondBalance;
}
