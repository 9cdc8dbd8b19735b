/*
 * Builds a request carrying toUserId and partyId and sends it through LiveRequestHelper, tied to
 * the given LifecycleOwner, with the raw result delivered to a ResultCallback<BaseResponse<*>>.
 */
package com.zy.gamapp.ui.voiceroom

import android.util.ArrayMap
import androidx.lifecycle.LifecycleOwner
import com.zy.gamapp.network.LiveRequestHelper
import com.zy.gamapp.network.ResultCallback
import com.zy.gamapp.network.model.responseBean.BaseResponse

class UserCardDataRequest(
    private val toUserId: String,
    private val partyId: String,
    private val lifecycleOwner: LifecycleOwner,
    private val liveRequestCallback: ResultCallback<BaseResponse<*>>,
) {
    /**
     * Each call builds a new parameter map and starts a new request, so calling it twice sends two
     * requests.
     */
    operator fun invoke() {
        // Each key is set exactly once, and an empty id string is sent as it is.
        val params = ArrayMap<String, String>()
        params["toUserId"] = toUserId
        params["partyId"] = partyId

        LiveRequestHelper.request(
            lifecycleOwner,
            4,
            "liveReq",
            params,
            BaseResponse::class.java,
            liveRequestCallback,
        )
    }
}
