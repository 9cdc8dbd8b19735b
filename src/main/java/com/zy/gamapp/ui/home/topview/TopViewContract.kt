package com.zy.gamapp.ui.home.topview

import com.zy.gamapp.model.HomeTop

/** What the home tab gives its top card view. */
interface TopViewContract {
    fun setData(data: ArrayList<HomeTop>?)

    fun setSpanCount(spanCount: Int)
}
