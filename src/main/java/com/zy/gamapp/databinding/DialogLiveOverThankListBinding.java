/*
 * Holds the views of the thank-list dialog: the audience list, the select-all control with its
 * check icon and texts, and the thank button. bind() resolves them once from the root, and
 * getRoot() returns that root.
 */
package com.zy.gamapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zy.gamapp.R;

/** View binding of dialog_live_over_thank_list. */
public final class DialogLiveOverThankListBinding implements ViewBinding {
    private final View rootView;
    /**
     * btnThank and checkAll are typed as View, so any widget type in the layout fits, but callers
     * get only View methods.
     */
    public final View btnThank;
    public final View checkAll;
    public final TextView tvCheckNumber;
    public final TextView tvCheck;
    public final ImageView ivCheck;
    public final RecyclerView rcvAudience;

    private DialogLiveOverThankListBinding(View root) {
        rootView = root;
        btnThank = root.findViewById(R.id.btnThank);
        checkAll = root.findViewById(R.id.checkAll);
        tvCheckNumber = root.findViewById(R.id.tvCheckNumber);
        tvCheck = root.findViewById(R.id.tvCheck);
        ivCheck = root.findViewById(R.id.ivCheck);
        rcvAudience = root.findViewById(R.id.rcvAudience);
    }

    @NonNull
    public static DialogLiveOverThankListBinding bind(@NonNull View root) {
        return new DialogLiveOverThankListBinding(root);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
