/*
 * Lays out the danmu switch, the text field and the send label in one row. A tap on send builds a
 * TUIBarrageModel from the trimmed text and the switch state, then hands it to sender together
 * with an ActionCallback. When that callback gets code 0, the field is cleared and each registered
 * listener's onSuccess runs. Any other code leaves the text in place and calls onFailed. While
 * sender is null, a tap builds the model and nothing else happens.
 */
package com.tencent.qcloud.tuikit.tuibarrage.view

import android.content.Context
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.tencent.qcloud.tuikit.tuibarrage.model.TUIBarrageModel
import com.tencent.qcloud.tuikit.tuibarrage.presenter.TUIBarrageCallBack

/**
 * The room's message input: text, the danmu switch and send. Send hands the message to [sender]
 * (the server's check); once it answers code 0 the message counts as sent and the listeners hear it.
 */
class TUIBarrageSendView(context: Context) : LinearLayout(context) {
    val mEditText = EditText(context)
    val switchDanButton = DanSwitch(context)
    val tvSend = TextView(context)
    /**
     * The field is cleared only through the callback passed here, so a sender that never answers
     * leaves the text in place.
     */
    var sender: ((TUIBarrageModel, TUIBarrageCallBack.ActionCallback) -> Unit)? = null
    private val listeners = ArrayList<ITUIBarrageListener>()

    init {
        orientation = HORIZONTAL
        switchDanButton.text = "弹幕"
        mEditText.hint = "说点什么..."
        tvSend.text = "发送"
        addView(switchDanButton)
        // Width 0 with weight 1 lets the field take all the space the switch and the send label
        // leave.
        addView(mEditText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(tvSend)
        tvSend.setOnClickListener { send() }
    }

    private fun send() {
        val text = mEditText.text.toString().trim()
        // Blank or whitespace-only input builds no model and reaches neither the sender nor the
        // listeners.
        if (text.isEmpty()) return
        val model = TUIBarrageModel(text, switchDanButton.isChecked)
        sender?.invoke(model, object : TUIBarrageCallBack.ActionCallback {
            override fun onCallback(code: Int, model: TUIBarrageModel) {
                if (code == 0) {
                    mEditText.setText("")
                    // A copy of the list is walked, so a listener that removes itself during the
                    // call does not disturb the loop.
                    listeners.toList().forEach { it.onSuccess(code, "", model) }
                } else {
                    listeners.toList().forEach { it.onFailed(code, "", model) }
                }
            }
        })
    }

    fun setBarrageListener(listener: ITUIBarrageListener?) {
        // Null is ignored. A listener added twice is stored twice and hears each result twice.
        if (listener != null) listeners.add(listener)
    }

    fun removeBarrageListener(listener: ITUIBarrageListener) {
        listeners.remove(listener)
    }

    /** Runs [block] once the view's parts exist (they do from construction on). */
    fun listenerCreate(block: (Any?) -> Boolean) {
        // Runs block right away with this view, and its Boolean result is ignored.
        block(this)
    }

    /** The danmu switch: [setChecked] can leave its listener out. */
    class DanSwitch(context: Context) : SwitchCompat(context) {
        /**
         * The listener is kept here as well as in the base class, so setChecked can put it back
         * after a silent change.
         */
        private var listener: CompoundButton.OnCheckedChangeListener? = null

        override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
            this.listener = listener
            super.setOnCheckedChangeListener(listener)
        }

        fun setChecked(checked: Boolean, notify: Boolean) {
            if (notify) {
                // With notify true this is a plain isChecked assignment, so a real change reaches
                // the listener.
                isChecked = checked
                return
            }
            // Clearing the listener through super leaves the saved field intact, so the same
            // listener is restored without hearing this change.
            super.setOnCheckedChangeListener(null)
            isChecked = checked
            super.setOnCheckedChangeListener(listener)
        }
    }
}
