/*
 * Handles banner flow failures by doing nothing: no value is emitted or posted, and bannerLiveData
 * is left untouched.
 */
package com.zy.gamapp.business

import com.zy.gamapp.model.responseBean.BannerResponse
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class GetHomeBannerErrorHandler {

    suspend operator fun FlowCollector<GamResponse<BannerResponse>>.invoke(exceptionThrow: Throwable) {
        // Banner load failures are ignored.
    }

}
