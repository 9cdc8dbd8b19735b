/*
 * Shows a centered popup that invites the user to join a fans group. It shows both avatars, a
 * title, either a remark or a styled level line, and one button. Callers set the public fields and
 * the listener before the popup is created, because onCreate reads them once into the layout.
 */
package com.zy.gamapp.ui.live.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import com.zy.gamapp.R
import com.zy.gamapp.databinding.DialogJoinFansGroupBinding
import com.zy.gamapp.utils.ImageLoader

class LiveJoinFansGroupDialog(context: Context) : CenterPopupView(context) {
    private lateinit var binding: DialogJoinFansGroupBinding
    var title: String? = null
    var content: String? = null
    var btnText: String? = null
    var spanStr: SpannableStringBuilder? = null
    var myHeadUrl: String? = null
    var anchorHeadUrl: String? = null
    private var clickListener: View.OnClickListener? = null
    override fun onCreate() {
        super.onCreate()
        binding = DialogJoinFansGroupBinding.bind(popupImplView)
        title?.let { binding.tvTitle.text = it }
        content?.let { binding.tvRemark.text = it }
        btnText?.let { binding.tvJoinFansGroup.text = it }
        // Empty content hides the remark and sets the title to size 18. The spanStr block runs
        // afterwards, so a non-null spanStr overrides that with size 15 and shows the level line.
        if (content.isNullOrEmpty()) {
            binding.tvRemark.visibility = View.GONE
            binding.tvTitle.textSize = 18f
        }
        spanStr?.let {
            binding.tvLevel.visibility = View.VISIBLE
            binding.tvTitle.textSize = 15f
            binding.tvRemark.visibility = View.GONE
            binding.tvLevel.text = it
        }
        binding.tvJoinFansGroup.setOnClickListener(clickListener)
        ImageLoader.loadImage(context, binding.ivMyHead, myHeadUrl)
        ImageLoader.loadImage(context, binding.ivAnchorHead, anchorHeadUrl)
    }

    /**
     * This only takes effect before onCreate, because onCreate is where the stored listener is
     * attached to the button.
     */
    fun setClickListener(onClickListener: View.OnClickListener) {
        clickListener = onClickListener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_join_fans_group
    }
}
