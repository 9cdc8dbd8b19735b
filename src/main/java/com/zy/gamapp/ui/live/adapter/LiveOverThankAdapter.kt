/*
 * Binds each viewer of the thank list to a row with name, avatar loaded from its full URL, and the
 * tick. A full bind draws the tick through the payload overload, so a partial update redraws only
 * the tick. The tick is selected when the viewer was already thanked or has been chosen.
 */
package com.zy.gamapp.ui.live.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zy.gamapp.R
import com.zy.gamapp.network.UrlHelper
import com.zy.gamapp.ui.live.bean.LiveThankResponse
import com.zy.gamapp.utils.ImageLoader

/** The viewers of the thank list: avatar, name, and the tick (payload "check" redraws only it). */
class LiveOverThankAdapter :
    BaseQuickAdapter<LiveThankResponse.Audience, BaseViewHolder>(R.layout.item_live_over_thank) {
    init {
        // Taps on the tick and on the avatar go to the item child click listener.
        addChildClickViewIds(R.id.ivCheck, R.id.ivHead)
    }

    override fun convert(holder: BaseViewHolder, item: LiveThankResponse.Audience) {
        holder.setText(R.id.tvName, item.nickName)
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.ivHead), UrlHelper.getFullUrl(item.headImg))
        // The tick is drawn in one place, whichever way the row is bound.
        convert(holder, item, listOf("check"))
    }

    /**
     * The payload contents are not read, so any partial update redraws the tick.
     */
    override fun convert(holder: BaseViewHolder, item: LiveThankResponse.Audience, payloads: List<Any>) {
        holder.setImageResource(
            R.id.ivCheck,
            if (item.isSend || item.isCheck) R.mipmap.zentetec_ic_hobby_selected else R.mipmap.zentetec_ic_hobby_unselected
        )
    }
}
