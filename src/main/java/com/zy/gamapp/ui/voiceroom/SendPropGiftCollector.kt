/*
 * Passes each response from the flow straight to the callback with postValue, without checking its
 * result code or data; the collector holds only that callback.
 */
package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.model.responseBean.SendGiftResponse
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

internal class SendPropGiftCollector(
    private val liveRequestCallback: LiveRequestCallbackV2<SendGiftResponse>
) : FlowCollector<GamResponse<SendGiftResponse>> {

    override suspend fun emit(value: GamResponse<SendGiftResponse>) {
        liveRequestCallback.postValue(value)
    }
}
