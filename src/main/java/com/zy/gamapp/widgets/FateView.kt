package com.zy.gamapp.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zy.gamapp.R
import com.zy.gamapp.model.FateData
import com.zy.gamapp.utils.GlideKtxUtils

/** The fate-match card of the home tab: its background and whether a match is going on. */
class FateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val backImage: ImageView
    private val state: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_fate, this, true)
        backImage = findViewById<ImageView>(R.id.fate_background)!!
        state = findViewById<TextView>(R.id.fate_state)!!
    }

    /** Shows the card's state ([widthDp], the width it has now, does not change it). */
    fun bindData(widthDp: Float, data: FateData?) {
        state.setText(if (data?.video == true) R.string.home_fate_matching else R.string.home_fate_idle)
    }

    fun setBackImage(url: String) {
        GlideKtxUtils.loadImage(this, url, backImage)
    }
}
