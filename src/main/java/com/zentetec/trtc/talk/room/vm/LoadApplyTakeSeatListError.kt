/*
 * Handles a failure of the apply-take-seat list flow by reporting one fixed code to onError for
 * any throwable.
 */
package com.zentetec.trtc.talk.room.vm

import com.zentetec.trtc.talk.room.bean.ApplyEntity
import com.zy.gamapp.network.model.GamResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * 申请上麦人员列表加载失败时回调 -1000
 */
internal class LoadApplyTakeSeatListError(
    private val onError: (Int) -> Unit
) {

    suspend operator fun invoke(collector: FlowCollector<GamResponse<ApplyEntity>>, throwable: Throwable) {

        // There is no switch to Dispatchers.Main here, unlike the other handlers, so onError runs
        // in the caller's coroutine context.
        onError.invoke(-1000)

    }

}
