package com.zy.gamapp.ui.mine.web

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Which in-app game web page the screen shows (type, url); the party room sets type 3. */
class GameWebViewModel : ViewModel() {
    val webViewType = MutableLiveData<Pair<Int, String>>()

    fun updateWebViewType(type: Int, url: String) {
        webViewType.value = type to url
    }
}
