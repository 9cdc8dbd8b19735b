/*
 * Finds the seven views of fragment_mine by id in the constructor and passes the caller's
 * component on to ViewOnlyBinding.
 */
package com.zy.gamapp;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import com.zy.gamapp.databinding.ViewOnlyBinding;

import com.tencent.qcloud.tim.uikit.component.svga.AvatarPanel;
import com.zy.gamapp.widgets.MineBannerView;
import com.zy.gamapp.widgets.MineItemView;

/** Binding of fragment_mine (no variables): the views the mine page reaches through it. */
public class MineFragmentDataBinding extends ViewOnlyBinding {

    @NonNull
    public final MineItemView familyItem;
    @NonNull
    public final AvatarPanel headImg;
    @NonNull
    public final TextView signBtn;
    /**
     * Typed as plain View, so the layout may use any view class here, but callers reach only View
     * methods.
     */
    @NonNull
    public final View llPrivilegeEntrance;
    @NonNull
    public final View llDrillEntrance;
    @NonNull
    public final TextView ivDrillLabel;
    @NonNull
    public final MineBannerView bannerView;

    /**
     * The component may be null, and the fields are assigned only after super has received the
     * root.
     */
    public MineFragmentDataBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        familyItem = root.findViewById(R.id.familyItem);
        headImg = root.findViewById(R.id.head_img);
        signBtn = root.findViewById(R.id.sign_btn);
        llPrivilegeEntrance = root.findViewById(R.id.ll_privilege_entrance);
        llDrillEntrance = root.findViewById(R.id.ll_drill_entrance);
        ivDrillLabel = root.findViewById(R.id.iv_drill_label);
        bannerView = root.findViewById(R.id.banner_view);
    }
}
