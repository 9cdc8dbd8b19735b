/*
 * Waits half a second, then simulates a tap on the given view, if any.
 */
package com.zy.gamapp.ui.voiceroom

import android.view.View
import kotlinx.coroutines.delay

internal class PaymentConfirmAction(private val tvSendView: View?) {

    suspend fun run() {
        delay(500)
        tvSendView?.performClick()
    }
}
