/*
 * Runs a one-to-one chat screen on the IM SDK and its UI kit. onViewCreated builds the header
 * views and the message adapter. onStart points the kit at this user, subscribes newMessages and
 * loads the history, and onStop unsubscribes, so incoming messages reach the list only between
 * onStart and onStop. Sent texts, received messages and the loaded history all go into the one
 * shared messages adapter. Favourite stickers are fetched through the base class's view model, and
 * the strip is rebuilt from scratch on each load.
 */
package com.zy.gamapp.ui.chat.chat

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import api.AppApi
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack
import com.tencent.qcloud.tim.uikit.component.face.Emoji
import com.tencent.qcloud.tim.uikit.component.face.EmoticonPackget
import com.tencent.qcloud.tim.uikit.databinding.LayoutChatTitlebarBinding
import com.tencent.qcloud.tim.uikit.databinding.LayoutUserCardBinding
import com.tencent.qcloud.tim.uikit.databinding.MessageAdapterContentWebBinding
import com.tencent.qcloud.tim.uikit.modules.chat.C2CChatManagerKit
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.RedPacketMsgBody
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.gamapp.R
import com.zy.gamapp.base.BaseChatFragment
import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.dialogs.BaseBottomPopup
import com.zy.gamapp.network.UrlHelper
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.redpackage.RedPacketSendActivity
import com.zy.gamapp.utils.DensityUtils
import com.zy.gamapp.utils.ImageLoader

/**
 * The chat with one user: its title bar, the user's card, the safety tip (a web message), the
 * messages of both sides (oldest first; a red packet opens on a tap), the strip of favourite
 * stickers (a long press offers 移到最前 / 删除) and the input (text, 发送, 红包).
 */
class ChatFragment : BaseChatFragment() {
    /**
     * Favourite stickers in the order loadStickers received them. The list is cleared and refilled
     * on each load, and showStickers builds the strip from it.
     */
    val stickers = mutableListOf<Emoji>()
    /**
     * Read from the fragment arguments on first use; a missing id becomes an empty string rather
     * than null.
     */
    private val userId by lazy { requireArguments().getString(ChatActivity.EXTRA_USER_ID).orEmpty() }
    /**
     * Shared by newMessages, onStart's history callback and send. It is assigned in onViewCreated,
     * which the fragment lifecycle runs before onStart subscribes the listener.
     */
    private lateinit var messages: ArrayAdapter<V2TIMMessage>

    /** While the chat is on show: the peer's new messages join the list, read. */
    private val newMessages = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            // Messages from any other sender, including those in other conversations, are ignored.
            if (msg.sender != userId) return
            messages.add(msg)
            // Marks the conversation read at once, since the message is now on screen; the null
            // callback leaves the result unobserved.
            V2TIMManager.getConversationManager().markC2CMessageAsRead(userId, null)
        }
    }

    override fun getLayoutId(): Int = R.layout.chat_fragment

    override fun bindPresenter() {
        // Creates the presenter only once, so a repeated bind keeps the presenter already
        // attached.
        if (isPresenterEmpty) {
            presenter = ChatPresenter()
            presenter.onAttach(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing or empty name falls back to the user id: with no EXTRA_NAME and id "42", both
        // the title and the card show "42".
        val name = requireArguments().getString(ChatActivity.EXTRA_NAME).takeUnless { it.isNullOrEmpty() } ?: userId
        val title = LayoutChatTitlebarBinding.inflate(layoutInflater, dataBinding.titleContainer, true)
        title.tvUserName.text = name
        title.backBtn.setOnClickListener { requireActivity().finish() }
        val card = LayoutUserCardBinding.inflate(layoutInflater, dataBinding.cardContainer, true)
        card.topTitle.text = name
        card.baseInfoTv.text = "ID:$userId"
        val tip = MessageAdapterContentWebBinding.inflate(layoutInflater, dataBinding.tipContainer, true)
        tip.tvChatTips.text = "谨防诈骗，切勿轻信转账汇款"
        tip.tvClick.text = "查看防骗指南"
        tip.tvClick.setOnClickListener { UrlHelper.openWebPage(requireContext(), SAFETY_PAGE, "防骗指南", "chat", null) }
        messages = object : ArrayAdapter<V2TIMMessage>(requireContext(), android.R.layout.simple_list_item_1) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // simple_list_item_1 inflates a single TextView, so the cast holds. Its text is
                // replaced by RedPacketMsgBody.listText, and the user's own messages are aligned
                // to the end.
                val message = getItem(position)!!
                return (super.getView(position, convertView, parent) as TextView).apply {
                    text = RedPacketMsgBody.listText(message)
                    gravity = if (message.isSelf) Gravity.END else Gravity.START
                }
            }
        }
        dataBinding.messageList.adapter = messages
        // Wraps the tapped SDK message in a MessageInfo and passes its list position on to the
        // red-packet dialog.
        dataBinding.messageList.setOnItemClickListener { _, _, position, _ -> openRedPacket(MessageInfo(messages.getItem(position)), position) }
        dataBinding.sendBtn.setOnClickListener { send(dataBinding.input.text.toString()) }
        dataBinding.redPacketBtn.setOnClickListener { RedPacketSendActivity.start(requireContext(), userId) }
        loadStickers()
    }

    /** Shows the conversation (its last 100 messages), marks it read and makes it the chat the kit sends to. */
    override fun onStart() {
        super.onStart()
        // Setting currentChatInfo here is what lets send() hand messages to C2CChatManagerKit
        // without naming the receiver; the type is set to 1.
        C2CChatManagerKit.getInstance().currentChatInfo = ChatInfo().apply { id = userId; type = 1 }
        V2TIMManager.getMessageManager().addAdvancedMsgListener(newMessages)
        V2TIMManager.getConversationManager().markC2CMessageAsRead(userId, null)
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, 100, null, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(list: List<V2TIMMessage>) {
                // Clearing first stops a repeated onStart, such as one after returning from
                // another screen, from duplicating the history. The SDK's list is reversed before
                // it is added.
                messages.clear()
                messages.addAll(list.reversed())
            }

            // A failed history load leaves the list as it was.
            override fun onError(code: Int, desc: String?) {}
        })
    }

    override fun onStop() {
        // Pairs with the add in onStart, so a stopped fragment no longer receives messages into
        // the adapter.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(newMessages)
        super.onStop()
    }

    /** A blank text is not sent. */
    private fun send(text: String) {
        if (text.isBlank()) return
        val message = MessageInfo(V2TIMManager.getMessageManager().createTextMessage(text))
        C2CChatManagerKit.getInstance().sendMessage(message, false, true, object : IUIKitCallBack {
            override fun onSuccess(data: Any?) {
                // The message is appended and the input emptied only on success. On failure the
                // text stays in the input and the SDK's error text is toasted.
                messages.add(message.timMessage)
                dataBinding.input.setText("")
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                ToastUtil.toastShortMessage(errMsg)
            }
        })
    }

    /** A red packet opens in the app's red-packet dialog; other messages do nothing on a tap. */
    private fun openRedPacket(message: MessageInfo, position: Int) {
        // Only messages with a custom element are handled as red packets; a tap on plain text
        // returns here.
        if (message.timMessage.customElem == null) return
        AppApi.instance.showRedPacketDialog(requireActivity() as AppCompatActivity, RedPacketMsgBody.of(message), message, position) {}
    }

    override fun loadStickers() {
        // With no view model from the base class the request is skipped, and the strip keeps its
        // current stickers.
        getChatViewModel()?.getMyLikeEmoticonList(object : LiveRequestCallbackV2<EmoticonPackget>(this) {
            override fun onSuccess(data: EmoticonPackget?) {
                stickers.clear()
                // A null response or list leaves stickers empty, so the strip ends up cleared. Ids
                // are stored as strings.
                data?.list?.forEach { stickers += Emoji(it.id.toString(), it.md5, it.url) }
                showStickers(dataBinding.emoticonStrip)
            }
        })
    }

    private fun showStickers(strip: LinearLayout) {
        // Removing the old views first keeps a reload from doubling the strip.
        strip.removeAllViews()
        for (emoji in stickers) {
            val view = ImageView(requireContext())
            ImageLoader.loadImage(requireContext(), view, UrlHelper.getFullUrl(emoji.imageUrl))
            // Returning true consumes the long press, so no click follows it.
            view.setOnLongClickListener { showStickerMenu(emoji); true }
            // Each sticker is a 56 dp square, converted to pixels.
            strip.addView(view, LinearLayout.LayoutParams(DensityUtils.dp2px(56f), DensityUtils.dp2px(56f)))
        }
    }

    private fun showStickerMenu(emoji: Emoji) {
        val menu = BaseBottomPopup(requireContext())
        menu.setList(listOf("移到最前", "删除"))
        // Item 0 moves the sticker to the front; any other item deletes it.
        menu.setBottomPopupItemClickListener { position ->
            if (position == 0) moveEmoticonToFront(emoji) else deleteEmoticon(emoji)
        }
        XPopup.Builder(requireContext()).asCustom(menu).show()
    }

    companion object {
        /**
         * Relative page path handed to UrlHelper.openWebPage by the tip's link.
         */
        const val SAFETY_PAGE = "h5/safety"
    }
}
