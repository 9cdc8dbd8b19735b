/*
 * Pushes the data of each banner response into the view model's bannerLiveData, skipping responses
 * whose data is null.
 */
package com.zy.gamapp.business

import com.zy.gamapp.model.responseBean.BannerResponse
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

class GetHomeBannerCollector(private val viewModel: BusinessViewModel) :
    FlowCollector<GamResponse<BannerResponse>> {
    override suspend fun emit(value: GamResponse<BannerResponse>) {
        // On null data nothing is posted, so observers see no change.
        value.data?.let {
            viewModel.bannerLiveData.postValue(it)
        }
    }

}
