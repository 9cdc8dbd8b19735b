/*
 * Forwards every GamResponse<SignInResponse> the flow emits to the callback given at construction,
 * unfiltered.
 */
package com.zy.gamapp.business

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.model.responseBean.SignInResponse
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class DoCheckInCollector(private val liveRequestCallback: LiveRequestCallback<SignInResponse>) :
    FlowCollector<GamResponse<SignInResponse>> {
    /**
     * The whole response is posted unchanged, even when its data is null.
     */
    override suspend fun emit(value: GamResponse<SignInResponse>) {
        liveRequestCallback.postValue(value)
    }

}
