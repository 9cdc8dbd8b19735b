/*
 * Holds final references to the views of the layout_user_details_info layout, so callers can reach
 * each view as a field instead of looking it up by id. Every inflate and bind overload ends in a
 * ViewDataBinding call that takes this layout's resource id. Overloads without a component pass
 * DataBindingUtil's default component. The constructor only stores the views it is given,
 * positionally, and keeps no state of its own beyond what ViewDataBinding holds. A subclass is
 * expected to locate those views in the inflated tree and pass them in.
 */
package com.zy.gamapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.tencent.qcloud.tim.uikit.modules.view.RadiusTextView;

/**
 * Abstract because ViewDataBinding's bind and rebind work (executeBindings, hasPendingBindings and
 * the others) is left to the concrete subclass. Code that uses the layout holds this type.
 */
public abstract class LayoutUserDetailsInfoBinding extends ViewDataBinding {
  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageView beCoupleIv;

  @NonNull
  public final ConstraintLayout charmLevelLl;

  @NonNull
  public final TextView charmLevelTv;

  @NonNull
  public final AppCompatTextView content;

  @NonNull
  public final ImageView coupleIv;

  @NonNull
  public final TextView coupleLevelTv;

  @NonNull
  public final RelativeLayout coupleRl;

  @NonNull
  public final LinearLayoutCompat familyContainer;

  @NonNull
  public final AppCompatTextView familyLabel;

  @NonNull
  public final ConstraintLayout fansNumLl;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ConstraintLayout giftWallLl;

  @NonNull
  public final TextView giftWallTitle;

  @NonNull
  public final RadiusTextView goLiveRoomBtn;

  @NonNull
  public final RadiusTextView goVoiceRoomBtn;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to every view the group
   * references, not just to one widget.
   */
  @NonNull
  public final Group groupDynamic;

  @NonNull
  public final ConstraintLayout guardLayout;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivDrillSmallIcon;

  @NonNull
  public final ImageView ivGuardHead;

  @NonNull
  public final ImageView ivGuardTag;

  @NonNull
  public final ImageView ivMedal;

  @NonNull
  public final ImageView ivStealth;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final ImageView ivVoiceCover;

  @NonNull
  public final TextView ivVoiceRoomName;

  /**
   * A nested binding for the family level part of the layout, not a View. Its own views are read
   * through this object's fields.
   */
  @NonNull
  public final ComponentFamilyLevelBinding level;

  @NonNull
  public final View line1;

  @NonNull
  public final View line7;

  @NonNull
  public final View line8;

  /**
   * Group for the live room block; changing its visibility shows or hides all of the referenced
   * views together.
   */
  @NonNull
  public final Group liveGroup;

  @NonNull
  public final TextView liveLevelTv;

  @NonNull
  public final LinearLayout llDynamic;

  @NonNull
  public final ConstraintLayout lvLl;

  @NonNull
  public final TextView onlineStateTv;

  @NonNull
  public final RecyclerView rcvDynamic;

  @NonNull
  public final ConstraintLayout richLevelLl;

  @NonNull
  public final TextView richLevelTv;

  @NonNull
  public final ImageView targetUserHeadIv;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvDynamicNum;

  @NonNull
  public final TextView tvFansNum;

  @NonNull
  public final TextView tvGiftWallNum;

  @NonNull
  public final TextView tvOfficial;

  @NonNull
  public final TextView userId;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView verifyTipTv;

  @NonNull
  public final RadiusTextView view2;

  @NonNull
  public final RadiusTextView view3;

  /**
   * Group for the voice room block; toggling it changes every referenced view at once.
   */
  @NonNull
  public final Group voiceGroup;

  @NonNull
  public final SVGAImageView voiceSvga;

  /**
   * Arguments are matched to fields purely by position. Swapping two neighbours of the same type,
   * such as text1 and text2 or view2 and view3, would still compile and silently wire the wrong
   * views, so the order must match what the subclass passes.
   */
  public LayoutUserDetailsInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView avatar, ImageView beCoupleIv, ConstraintLayout charmLevelLl,
      TextView charmLevelTv, AppCompatTextView content, ImageView coupleIv, TextView coupleLevelTv,
      RelativeLayout coupleRl, LinearLayoutCompat familyContainer, AppCompatTextView familyLabel,
      ConstraintLayout fansNumLl, FrameLayout frameLayout, ConstraintLayout giftWallLl,
      TextView giftWallTitle, RadiusTextView goLiveRoomBtn, RadiusTextView goVoiceRoomBtn,
      Group groupDynamic, ConstraintLayout guardLayout, ImageView imageView2, ImageView ivArrow,
      ImageView ivDrillSmallIcon, ImageView ivGuardHead, ImageView ivGuardTag, ImageView ivMedal,
      ImageView ivStealth, ImageView ivVip, ImageView ivVoiceCover, TextView ivVoiceRoomName,
      ComponentFamilyLevelBinding level, View line1, View line7, View line8, Group liveGroup,
      TextView liveLevelTv, LinearLayout llDynamic, ConstraintLayout lvLl, TextView onlineStateTv,
      RecyclerView rcvDynamic, ConstraintLayout richLevelLl, TextView richLevelTv,
      ImageView targetUserHeadIv, TextView text1, TextView text2, TextView text3, TextView textView2,
      AppCompatTextView title, TextView tvAddress, TextView tvCopy, TextView tvDynamicNum,
      TextView tvFansNum, TextView tvGiftWallNum, TextView tvOfficial, TextView userId,
      TextView userName, TextView verifyTipTv, RadiusTextView view2, RadiusTextView view3,
      Group voiceGroup, SVGAImageView voiceSvga) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track. Java requires
    // this call before any field assignment.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.beCoupleIv = beCoupleIv;
    this.charmLevelLl = charmLevelLl;
    this.charmLevelTv = charmLevelTv;
    this.content = content;
    this.coupleIv = coupleIv;
    this.coupleLevelTv = coupleLevelTv;
    this.coupleRl = coupleRl;
    this.familyContainer = familyContainer;
    this.familyLabel = familyLabel;
    this.fansNumLl = fansNumLl;
    this.frameLayout = frameLayout;
    this.giftWallLl = giftWallLl;
    this.giftWallTitle = giftWallTitle;
    this.goLiveRoomBtn = goLiveRoomBtn;
    this.goVoiceRoomBtn = goVoiceRoomBtn;
    this.groupDynamic = groupDynamic;
    this.guardLayout = guardLayout;
    this.imageView2 = imageView2;
    this.ivArrow = ivArrow;
    this.ivDrillSmallIcon = ivDrillSmallIcon;
    this.ivGuardHead = ivGuardHead;
    this.ivGuardTag = ivGuardTag;
    this.ivMedal = ivMedal;
    this.ivStealth = ivStealth;
    this.ivVip = ivVip;
    this.ivVoiceCover = ivVoiceCover;
    this.ivVoiceRoomName = ivVoiceRoomName;
    this.level = level;
    this.line1 = line1;
    this.line7 = line7;
    this.line8 = line8;
    this.liveGroup = liveGroup;
    this.liveLevelTv = liveLevelTv;
    this.llDynamic = llDynamic;
    this.lvLl = lvLl;
    this.onlineStateTv = onlineStateTv;
    this.rcvDynamic = rcvDynamic;
    this.richLevelLl = richLevelLl;
    this.richLevelTv = richLevelTv;
    this.targetUserHeadIv = targetUserHeadIv;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.textView2 = textView2;
    this.title = title;
    this.tvAddress = tvAddress;
    this.tvCopy = tvCopy;
    this.tvDynamicNum = tvDynamicNum;
    this.tvFansNum = tvFansNum;
    this.tvGiftWallNum = tvGiftWallNum;
    this.tvOfficial = tvOfficial;
    this.userId = userId;
    this.userName = userName;
    this.verifyTipTv = verifyTipTv;
    this.view2 = view2;
    this.view3 = view3;
    this.voiceGroup = voiceGroup;
    this.voiceSvga = voiceSvga;
  }

  /**
   * Inflates the layout with no parent and no attachment, and uses the default component. The
   * returned root therefore has no layout params from a parent.
   */
  @NonNull
  public static LayoutUserDetailsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * The root is used for layout params. attachToRoot decides whether the inflated view is also
   * added to root as a child.
   */
  @NonNull
  public static LayoutUserDetailsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutUserDetailsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource id and binds the result. A null component is
    // allowed by the signature.
    return ViewDataBinding.<LayoutUserDetailsInfoBinding>inflateInternal(inflater, com.zy.gamapp.R.layout.layout_user_details_info, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutUserDetailsInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached view tree, the same outcome as the
    // single-argument inflate.
    return ViewDataBinding.<LayoutUserDetailsInfoBinding>inflateInternal(inflater, com.zy.gamapp.R.layout.layout_user_details_info, null, false, component);
  }

  /**
   * The view must be the root of layout_user_details_info, because bind resolves the binding by
   * that layout id.
   */
  public static LayoutUserDetailsInfoBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutUserDetailsInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the binding is looked up for this class's own layout id. A view from
    // another layout would not yield this type.
    return (LayoutUserDetailsInfoBinding)bind(component, view, com.zy.gamapp.R.layout.layout_user_details_info);
  }
}
