/*
 * Base chat fragment that edits the user's favourite stickers through a fragment-scoped
 * ChatViewModel and copies each accepted change into EmoticonCollectionManager. Delete and
 * move-to-front parse the emoji id as an int and send the request. Only on resultCode 0 do they
 * update the local collection and call the subclass's loadStickers to redraw. Adding shows a toast
 * and stores the returned emoticon. getChatViewModel creates the ViewModel lazily and returns null
 * while the fragment isn't attached, so these actions then do nothing. The illegal-emoticon popup
 * offers deletion through deleteEmoticon.
 */
package com.zy.gamapp.base

import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import androidx.lifecycle.ViewModelProvider
import com.lxj.xpopup.XPopup
import com.tencent.qcloud.tim.uikit.component.face.Emoji
import com.tencent.qcloud.tim.uikit.component.face.EmoticonCollectionManager
import com.tencent.qcloud.tim.uikit.component.face.EmoticonWrapper
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.ISubMoneyMessageListener
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.IChatMessage
import com.tencent.qcloud.tim.uikit.utils.ToastUtil
import com.zy.gamapp.R
import com.zy.gamapp.databinding.ChatFragmentBinding
import com.zy.gamapp.dialogs.BaseXpopup
import com.zy.gamapp.network.model.Empty
import com.zy.gamapp.network.model.GamResponse
import com.zy.gamapp.pvp.ChatViewModel
import com.zy.gamapp.ui.chat.chat.ChatPresenter
import com.zy.gamapp.ui.chat.chat.ChatView
import com.zy.gamapp.utils.DensityUtils

/**
 * 公共聊天功能实现
 */
abstract class BaseChatFragment : BaseFragment<ChatFragmentBinding, ChatPresenter>(), ChatView, IChatMessage, ISubMoneyMessageListener {

    /**
     * Filled on first use by getChatViewModel and null until then.
     */
    private var chatViewModel: ChatViewModel? = null

    /** Shows the favourite stickers (again, once one is moved or deleted). */
    abstract fun loadStickers()

    fun deleteEmoticon(emoji: Emoji) {
        getChatViewModel()?.let { viewModel ->
            val id = try {
                Integer.parseInt(emoji.id)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                return
            }
            viewModel.deleteEmoticonsById(listOf(id), object : LiveRequestCallbackV2<Empty>(this@BaseChatFragment){
                override fun onSuccessful(response: GamResponse<Empty>) {
                    // Any other resultCode leaves the local collection and the sticker list as
                    // they are.
                    if (response.resultCode == 0) {
                        EmoticonCollectionManager.remove(id)
                        loadStickers()
                    }
                }
            })

        }
    }

    fun moveEmoticonToFront(emoji: Emoji) {
        getChatViewModel()?.let { viewModel ->
            val id = try {
                Integer.parseInt(emoji.id)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                return
            }
            viewModel.moveLikeEmotionToFront(id, object : LiveRequestCallbackV2<Empty>(this@BaseChatFragment){
                override fun onSuccessful(response: GamResponse<Empty>) {
                    if (response.resultCode == 0) {
                        EmoticonCollectionManager.moveToFront(id)
                        loadStickers()
                    }
                }
            })

        }
    }

    fun addEmoticon(emoji: Emoji) {
        getChatViewModel()?.let { viewModel ->
            val md5 = if (TextUtils.isEmpty(emoji.md5)) "" else emoji.md5
            viewModel.likeEmoticon(
                md5,
                emoji.imageUrl.toString(),
                object : LiveRequestCallbackV2<EmoticonWrapper>(this@BaseChatFragment) {
                    override fun onSuccessful(response: GamResponse<EmoticonWrapper>) {
                        // super.onSuccessful runs first, whatever the result code.
                        super.onSuccessful(response)
                        if (response.resultCode == 0) {
                            ToastUtil.toastShortMessage("已添加表情")
                            // loadStickers is not called after an add, unlike after a delete or a
                            // move.
                            EmoticonCollectionManager.add(response.data?.emoticon)
                        }
                    }
                }
            )
        }
    }

    fun showIllegalEmoticonDialog(emoji: Emoji) {
        val xPopup = BaseXpopup(requireActivity())
        xPopup.setContent("表情涉嫌违规，加载失败")
        xPopup.setContentSize(-2, -2)
        xPopup.setTitle("温馨提示")
        xPopup.setBottomPanelMargin(DensityUtils.dp2px(15f))
        xPopup.setSmallTitleContent("")
        xPopup.setContentGravity(Gravity.START)

        xPopup.setCancelText("取消")
        xPopup.setCancelButtonBackground(R.drawable.zentetec_bg_cancel_btn3)
        xPopup.cancelTextColor = Color.parseColor("#333333")

        xPopup.setConfirmText("删除")

        xPopup.updateButtons()
        // The button listener removes the emoji through deleteEmoticon, with its id parse and
        // result check.
        xPopup.setOnBtnClickListener {
            deleteEmoticon(emoji)
        }

        val builder = XPopup.Builder(requireActivity())
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .navigationBarColor(Color.BLACK)
            .asCustom(xPopup)

        builder.show()
    }


    /**
     * 共享同一个 ChatViewModel 实例，避免多次 new
     */
    fun getChatViewModel(): ChatViewModel? {
        if (chatViewModel == null) {
            // Only an added fragment that is not detached may create the ViewModel. Otherwise null
            // is returned and nothing is cached, so a later call made while attached creates it.
            if (!isDetached && isAdded) {
                chatViewModel = ViewModelProvider(this)[ChatViewModel::class.java]
            } else {
                return null
            }
        }
        return chatViewModel
    }
}
