/*
 * Renders the check-in days, and each day's state depends on two values set from outside: how many
 * days are signed, and whether today can still be signed. Both setters only store their value, so
 * the caller must refresh the list after changing either one.
 */
package com.zy.gamapp.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.SignInResponse;

/** The 7-day check-in grid of the mine page: each day's name and whether it is signed. */
public class MineSignInAdapter extends BaseQuickAdapter<SignInResponse.DaySignTasksBean, BaseViewHolder> {

    private int signedDays;
    private boolean canSign;

    public MineSignInAdapter() {
        super(R.layout.item_mine_sign_in);
    }

    public void setSignedDays(int signedDays) {
        this.signedDays = signedDays;
    }

    public void setCanSign(boolean canSign) {
        this.canSign = canSign;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SignInResponse.DaySignTasksBean item) {
        // The row's position in the adapter serves as the day index, starting at 0.
        int day = getItemPosition(item);
        // For example, with signedDays 3, days 0 to 2 show as signed, day 3 shows as signable only
        // if canSign is true, and later days show nothing.
        String state = day < signedDays ? "已签" : (canSign && day == signedDays ? "可签" : "");
        holder.setText(R.id.tv_sign_day, item.getTaskName());
        holder.setText(R.id.tv_sign_state, state);
        // The selected state marks signed days, so the row's layout can style them differently.
        holder.itemView.setSelected(day < signedDays);
    }
}
