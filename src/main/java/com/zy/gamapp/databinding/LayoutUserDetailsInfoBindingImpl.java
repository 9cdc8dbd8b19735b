/*
 * Concrete binding for the user details layout. A 61-slot array is filled by mapping view ids to
 * slots, then each slot is cast to its field type and handed to the base constructor. Slots 0 and
 * 1 are kept privately. The layout declares no variables or observable fields: setVariable accepts
 * any id, onFieldChange reports no change, and executeBindings only clears the dirty flag, so a
 * rebind never alters a view. Pending work is tracked in one long flag, read and written while
 * synchronized on the binding.
 */
package com.zy.gamapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zy.gamapp.R;

public class LayoutUserDetailsInfoBindingImpl extends LayoutUserDetailsInfoBinding  {

    /**
     * Null, so mapBindings gets no include table. The family level view is found through its id in
     * sViewsWithIds like any other, and wrapped in its own binding in the constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. For example, R.id.user_name maps to 3,
     * so bindings[3] becomes userName. Slots 0 and 1 have no entry here and are read into
     * mboundView0 and mboundView1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The highest slot in this table is 60, which is why mapBindings is asked for 61 slots.
        // Adding an entry at 61 or above would need that count raised.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.level, 2);
        sViewsWithIds.put(R.id.user_name, 3);
        sViewsWithIds.put(R.id.iv_drill_small_icon, 4);
        sViewsWithIds.put(R.id.iv_vip, 5);
        sViewsWithIds.put(R.id.tv_official, 6);
        sViewsWithIds.put(R.id.iv_stealth, 7);
        sViewsWithIds.put(R.id.user_id, 8);
        sViewsWithIds.put(R.id.tv_address, 9);
        sViewsWithIds.put(R.id.online_state_tv, 10);
        sViewsWithIds.put(R.id.tv_copy, 11);
        sViewsWithIds.put(R.id.be_couple_iv, 12);
        sViewsWithIds.put(R.id.couple_rl, 13);
        sViewsWithIds.put(R.id.couple_iv, 14);
        sViewsWithIds.put(R.id.target_user_head_iv, 15);
        sViewsWithIds.put(R.id.couple_level_tv, 16);
        sViewsWithIds.put(R.id.guardLayout, 17);
        sViewsWithIds.put(R.id.ivGuardHead, 18);
        sViewsWithIds.put(R.id.ivGuardTag, 19);
        sViewsWithIds.put(R.id.iv_medal, 20);
        sViewsWithIds.put(R.id.verify_tip_tv, 21);
        sViewsWithIds.put(R.id.view2, 22);
        sViewsWithIds.put(R.id.imageView2, 23);
        sViewsWithIds.put(R.id.liveLevelTv, 24);
        sViewsWithIds.put(R.id.goLiveRoomBtn, 25);
        sViewsWithIds.put(R.id.liveGroup, 26);
        sViewsWithIds.put(R.id.view3, 27);
        sViewsWithIds.put(R.id.ivVoiceCover, 28);
        sViewsWithIds.put(R.id.voiceSvga, 29);
        sViewsWithIds.put(R.id.ivVoiceRoomName, 30);
        sViewsWithIds.put(R.id.goVoiceRoomBtn, 31);
        sViewsWithIds.put(R.id.voiceGroup, 32);
        sViewsWithIds.put(R.id.line7, 33);
        sViewsWithIds.put(R.id.lv_ll, 34);
        sViewsWithIds.put(R.id.rich_level_ll, 35);
        sViewsWithIds.put(R.id.text1, 36);
        sViewsWithIds.put(R.id.rich_level_tv, 37);
        sViewsWithIds.put(R.id.charm_level_ll, 38);
        sViewsWithIds.put(R.id.text2, 39);
        sViewsWithIds.put(R.id.charm_level_tv, 40);
        sViewsWithIds.put(R.id.fans_num_ll, 41);
        sViewsWithIds.put(R.id.text3, 42);
        sViewsWithIds.put(R.id.tv_fans_num, 43);
        sViewsWithIds.put(R.id.gift_wall_ll, 44);
        sViewsWithIds.put(R.id.giftWallTitle, 45);
        sViewsWithIds.put(R.id.tvGiftWallNum, 46);
        sViewsWithIds.put(R.id.llDynamic, 47);
        sViewsWithIds.put(R.id.line8, 48);
        sViewsWithIds.put(R.id.textView2, 49);
        sViewsWithIds.put(R.id.tvDynamicNum, 50);
        sViewsWithIds.put(R.id.rcvDynamic, 51);
        sViewsWithIds.put(R.id.ivArrow, 52);
        sViewsWithIds.put(R.id.line1, 53);
        sViewsWithIds.put(R.id.groupDynamic, 54);
        sViewsWithIds.put(R.id.familyContainer, 55);
        sViewsWithIds.put(R.id.familyLabel, 56);
        sViewsWithIds.put(R.id.avatar, 57);
        sViewsWithIds.put(R.id.title, 58);
        sViewsWithIds.put(R.id.content, 59);
        sViewsWithIds.put(R.id.frameLayout, 60);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Second kept container, taken from slot 1. Like slot 0 it has no public field.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    /**
     * mapBindings walks the root's view tree and places each id-matched view into its slot. Slots
     * for views it does not find stay null.
     */
    public LayoutUserDetailsInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 61, sIncludes, sViewsWithIds));
    }
    /**
     * The local field count is 0 because this layout has no observable fields, so onFieldChange is
     * never given a real field to handle.
     */
    private LayoutUserDetailsInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.imageview.ShapeableImageView) bindings[57]
            , (android.widget.ImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[38]
            , (android.widget.TextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[59]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.RelativeLayout) bindings[13]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[55]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[56]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (android.widget.FrameLayout) bindings[60]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[44]
            , (android.widget.TextView) bindings[45]
            , (com.tencent.qcloud.tim.uikit.modules.view.RadiusTextView) bindings[25]
            , (com.tencent.qcloud.tim.uikit.modules.view.RadiusTextView) bindings[31]
            , (androidx.constraintlayout.widget.Group) bindings[54]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[52]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[30]
            , bindings[2] != null ? com.zy.gamapp.databinding.ComponentFamilyLevelBinding.bind((android.view.View) bindings[2]) : null
            , (android.view.View) bindings[53]
            , (android.view.View) bindings[33]
            , (android.view.View) bindings[48]
            , (androidx.constraintlayout.widget.Group) bindings[26]
            , (android.widget.TextView) bindings[24]
            , (android.widget.LinearLayout) bindings[47]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[34]
            , (android.widget.TextView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[51]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[35]
            , (android.widget.TextView) bindings[37]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[49]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[58]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (com.tencent.qcloud.tim.uikit.modules.view.RadiusTextView) bindings[22]
            , (com.tencent.qcloud.tim.uikit.modules.view.RadiusTextView) bindings[27]
            , (androidx.constraintlayout.widget.Group) bindings[32]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[29]
            );
        // Slot 0 is cast to the outer ConstraintLayout. Its tag is cleared after the view is
        // captured, since data binding marks views by tag only to find them while mapping.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Associates this binding with the root view, so a later bind or lookup on the same view
        // returns this object instead of mapping the tree again.
        setRootTag(root);
        // Sets the dirty flag to 1 and schedules a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
