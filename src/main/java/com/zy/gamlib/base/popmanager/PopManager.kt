package com.zy.gamlib.base.popmanager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.lxj.xpopup.core.BasePopupView

/** Queues popups per screen key: one shows at a time, the next when it closes. */
class PopManager private constructor() {
    private val queues = HashMap<String, ArrayDeque<BasePopupView>>()
    private val showing = HashMap<String, BasePopupView>()

    fun addPopup(key: String, popup: BasePopupView) {
        queues.getOrPut(key) { ArrayDeque() }.addLast(popup)
        if (showing[key] == null) showNext(key)
    }

    private fun showNext(key: String) {
        val popup = queues[key]?.removeFirstOrNull() ?: run { showing.remove(key); return }
        showing[key] = popup
        popup.show()
        popup.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) showNext(key)
        })
    }

    companion object {
        private val instance = PopManager()

        fun getInstance(): PopManager = instance
    }
}
