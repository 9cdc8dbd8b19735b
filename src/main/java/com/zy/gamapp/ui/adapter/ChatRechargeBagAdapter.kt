/*
 * Binds a recharge offer's gift-bag items to rows of item_chat_recharge_bag: the name, the count
 * with an "x" prefix, and the icon loaded through ImageLoader.
 */
package com.zy.gamapp.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zy.gamapp.R
import com.zy.gamapp.model.responseBean.RechargeResponse
import com.zy.gamapp.utils.ImageLoader

/** The items of a recharge offer's gift bag: icon, name and count. */
class ChatRechargeBagAdapter :
    BaseQuickAdapter<RechargeResponse.GiftBagMember, BaseViewHolder>(R.layout.item_chat_recharge_bag) {
    override fun convert(holder: BaseViewHolder, item: RechargeResponse.GiftBagMember) {
        // For example, num 3 shows as "x3".
        holder.setText(R.id.tvBagName, item.name).setText(R.id.tvBagNum, "x${item.num}")
        // The icon value is handed to ImageLoader as it is, using the adapter's own context from
        // BaseQuickAdapter.
        ImageLoader.loadImage(context, holder.getView<ImageView>(R.id.ivBagIcon), item.icon)
    }
}
