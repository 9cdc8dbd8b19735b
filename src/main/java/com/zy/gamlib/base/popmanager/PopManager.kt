package com.zy.gamlib.base.popmanager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.lxj.xpopup.core.BasePopupView

/** Shows popups one after another per page key: the next shows when the one before is gone. */
class PopManager private constructor() {

    private val queues = HashMap<String, ArrayDeque<BasePopupView>>()

    fun addPopup(key: String, popup: BasePopupView) {
        val queue = queues.getOrPut(key) { ArrayDeque() }
        queue.addLast(popup)
        if (queue.size == 1) showHead(key)
    }

    private fun showHead(key: String) {
        val popup = queues[key]?.firstOrNull() ?: return
        popup.show()
        popup.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.lifecycle.removeObserver(this)
                    queues[key]?.removeFirstOrNull()
                    showHead(key)
                }
            }
        })
    }

    companion object {
        private val instance = PopManager()

        @JvmStatic
        fun getInstance(): PopManager = instance
    }
}
