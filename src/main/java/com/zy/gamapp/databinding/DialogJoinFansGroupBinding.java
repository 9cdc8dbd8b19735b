/*
 * Gives the join-fans-group dialog typed access to its title, remark, level and join texts and the
 * two avatars. bind() looks each view up once in the given root, and getRoot() returns that root.
 */
package com.zy.gamapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zy.gamapp.R;

/** View binding of dialog_join_fans_group. */
public final class DialogJoinFansGroupBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvTitle;
    public final TextView tvRemark;
    public final TextView tvLevel;
    public final TextView tvJoinFansGroup;
    public final ImageView ivMyHead;
    public final ImageView ivAnchorHead;

    /**
     * The constructor is private, so every instance comes from bind(). Each field is fixed here
     * and is null where the root lacks the id.
     */
    private DialogJoinFansGroupBinding(View root) {
        rootView = root;
        tvTitle = root.findViewById(R.id.tvTitle);
        tvRemark = root.findViewById(R.id.tvRemark);
        tvLevel = root.findViewById(R.id.tvLevel);
        tvJoinFansGroup = root.findViewById(R.id.tvJoinFansGroup);
        ivMyHead = root.findViewById(R.id.ivMyHead);
        ivAnchorHead = root.findViewById(R.id.ivAnchorHead);
    }

    @NonNull
    public static DialogJoinFansGroupBinding bind(@NonNull View root) {
        return new DialogJoinFansGroupBinding(root);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
