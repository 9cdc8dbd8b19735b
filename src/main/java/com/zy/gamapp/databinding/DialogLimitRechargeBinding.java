/*
 * Holds the views of the limited-recharge dialog: the item list, the buy button and its text, the
 * close button, the countdown text, and the Alipay and WeChat choices with their icons. bind()
 * looks them all up once from the given root. The fields are final, so a newly inflated layout
 * needs a new binding.
 */
package com.zy.gamapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zy.gamapp.R;

/** View binding of dialog_limit_recharge. */
public final class DialogLimitRechargeBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView bagRcv;
    public final TextView tvBuy;
    /**
     * The pay choices and the buy and close buttons are typed as plain View, so without a cast
     * only View methods such as click listeners and visibility are reachable.
     */
    public final View aliPayLayout;
    public final View wxPayLayout;
    public final View btnBuy;
    public final View ivClose;
    public final TextView tvCountdown;
    public final ImageView aliPayIv;
    public final ImageView wxPayIv;

    private DialogLimitRechargeBinding(View root) {
        rootView = root;
        bagRcv = root.findViewById(R.id.bagRcv);
        tvBuy = root.findViewById(R.id.tvBuy);
        aliPayLayout = root.findViewById(R.id.aliPayLayout);
        wxPayLayout = root.findViewById(R.id.wxPayLayout);
        btnBuy = root.findViewById(R.id.btnBuy);
        ivClose = root.findViewById(R.id.ivClose);
        tvCountdown = root.findViewById(R.id.tvCountdown);
        aliPayIv = root.findViewById(R.id.aliPayIv);
        wxPayIv = root.findViewById(R.id.wxPayIv);
    }

    @NonNull
    public static DialogLimitRechargeBinding bind(@NonNull View root) {
        return new DialogLimitRechargeBinding(root);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
