package com.zy.gamapp.ui.mine.drill

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** 水晶特权: the crystal privilege screen (its content is not part of this app's code yet). */
class DrillActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "水晶特权"
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, DrillActivity::class.java))
        }
    }
}
