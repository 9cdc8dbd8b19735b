package com.zy.gamapp.ui.mine.giftwall

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** 礼物墙: the gifts a user received (its content is not part of this app's code yet). */
class GiftWallActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "礼物墙"
    }

    companion object {
        fun start(activity: Activity, userId: String?) {
            activity.startActivity(Intent(activity, GiftWallActivity::class.java).putExtra("userId", userId))
        }
    }
}
