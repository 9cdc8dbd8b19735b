package com.zentetec.trtc.talk.room.system

import android.app.Application

/** The room module's hold on the application (the engine needs it to create the RTC engine). */
object App {
    lateinit var application: Application
        private set

    @JvmStatic
    fun setContext(application: Application) {
        this.application = application
    }
}
