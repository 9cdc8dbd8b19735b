/*
 * Shows how many diamonds are missing, plus a close button. The text is fixed in onCreate from
 * requireDiamond, so setRequireDiamond must come before the sheet is shown.
 */
package com.zy.gamapp.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.zy.gamapp.R;

/**
 * The "not enough diamonds" sheet: how many diamonds the action needs and where it was opened
 * (its scene). Recharging itself is the mine tab's.
 */
public class RechargeBottomDialog extends BottomPopupView {

    /**
     * Starts empty rather than null.
     */
    private String scene = "";
    private int requireDiamond;

    public RechargeBottomDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_recharge_bottom;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setRequireDiamond(int requireDiamond) {
        this.requireDiamond = requireDiamond;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View root = getPopupImplView();
        TextView need = root.findViewById(R.id.recharge_need);
        // A positive amount is formatted into home_recharge_need, e.g. 30 fills the string's
        // placeholder with 30. Zero or a negative amount shows home_recharge_empty instead.
        need.setText(requireDiamond > 0
                ? getContext().getString(R.string.home_recharge_need, requireDiamond)
                : getContext().getString(R.string.home_recharge_empty));
        root.findViewById(R.id.recharge_close).setOnClickListener(v -> dismiss());
    }
}
