package com.zy.gamapp.ui.voiceroom

import com.zy.gamapp.base.LiveRequestCallback
import com.zy.gamapp.network.HttpManager
import com.zy.gamapp.ui.voiceroom.bean.VoiceRoomInfo
import kotlinx.coroutines.flow.catch

/** Opens party [partyId] again as a Zego room (the server gives it a new room id). */
internal suspend fun createZegoVoicePartyRequest(
    partyId: Int, viewModel: VoicePartyViewModel, source: Int, callback: LiveRequestCallback<VoiceRoomInfo>
) {
    viewModel.repository.createZegoVoiceParty(partyId.toLong(), source).catch {
        callback.postValue(-1000, HttpManager.getErrorMessage(it))
    }.collect { callback.postValue(it) }
}
