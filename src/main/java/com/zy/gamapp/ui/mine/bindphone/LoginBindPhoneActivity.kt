package com.zy.gamapp.ui.mine.bindphone

import android.content.Context
import android.content.Intent

/** Binding a phone on the way into the app: after it, the main screen opens. */
class LoginBindPhoneActivity : BindPhoneActivity() {

    companion object {
        /** After registration, for an account that has no phone yet. */
        fun start(context: Context) {
            context.startActivity(intent(context))
        }

        /** The number [mobile] is bound elsewhere ([message]); [verifyCode] confirms moving it here. */
        fun start(context: Context, message: String?, verifyCode: String?, mobile: String?) {
            context.startActivity(intent(context)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_CODE, verifyCode)
                .putExtra(EXTRA_MOBILE, mobile))
        }

        private fun intent(context: Context) =
            Intent(context, LoginBindPhoneActivity::class.java).putExtra(EXTRA_TO_HOME, true)
    }
}
