package com.zy.gamapp.ui.voiceroom

internal class SendPartyMessageErrorHandler {

    /**
     * Failures here produce no toast and no callback.
     */
    suspend fun onError(@Suppress("UNUSED_PARAMETER") e: Throwable) {
    }
}
