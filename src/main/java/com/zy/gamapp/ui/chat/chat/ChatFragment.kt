package com.zy.gamapp.ui.chat.chat

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.lxj.xpopup.XPopup
import com.tencent.qcloud.tim.uikit.component.face.Emoji
import com.tencent.qcloud.tim.uikit.component.face.EmoticonPackget
import com.tencent.qcloud.tim.uikit.databinding.LayoutChatTitlebarBinding
import com.tencent.qcloud.tim.uikit.databinding.LayoutUserCardBinding
import com.tencent.qcloud.tim.uikit.databinding.MessageAdapterContentWebBinding
import com.zy.gamapp.R
import com.zy.gamapp.base.BaseChatFragment
import com.zy.gamapp.base.LiveRequestCallbackV2
import com.zy.gamapp.dialogs.BaseBottomPopup
import com.zy.gamapp.network.UrlHelper
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.utils.DensityUtils
import com.zy.gamapp.utils.ImageLoader

/**
 * The chat with one user: its title bar, the user's card, the safety tip (a web message) and the
 * strip of favourite stickers (a long press offers 移到最前 / 删除).
 */
class ChatFragment : BaseChatFragment() {
    val stickers = mutableListOf<Emoji>()

    override fun getLayoutId(): Int = R.layout.chat_fragment

    override fun bindPresenter() {
        if (isPresenterEmpty) {
            presenter = ChatPresenter()
            presenter.onAttach(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userId = requireArguments().getString(ChatActivity.EXTRA_USER_ID).orEmpty()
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
        loadStickers()
    }

    override fun loadStickers() {
        getChatViewModel()?.getMyLikeEmoticonList(object : LiveRequestCallbackV2<EmoticonPackget>(this) {
            override fun onSuccess(data: EmoticonPackget?) {
                stickers.clear()
                data?.list?.forEach { stickers += Emoji(it.id.toString(), it.md5, it.url) }
                showStickers(dataBinding.emoticonStrip)
            }
        })
    }

    private fun showStickers(strip: LinearLayout) {
        strip.removeAllViews()
        for (emoji in stickers) {
            val view = ImageView(requireContext())
            ImageLoader.loadImage(requireContext(), view, UrlHelper.getFullUrl(emoji.imageUrl))
            view.setOnLongClickListener { showStickerMenu(emoji); true }
            strip.addView(view, LinearLayout.LayoutParams(DensityUtils.dp2px(56f), DensityUtils.dp2px(56f)))
        }
    }

    private fun showStickerMenu(emoji: Emoji) {
        val menu = BaseBottomPopup(requireContext())
        menu.setList(listOf("移到最前", "删除"))
        menu.setBottomPopupItemClickListener { position ->
            if (position == 0) unfavoriteEmoticon(emoji) else deleteEmoticon(emoji)
        }
        XPopup.Builder(requireContext()).asCustom(menu).show()
    }

    companion object {
        const val SAFETY_PAGE = "h5/safety"
    }
}
