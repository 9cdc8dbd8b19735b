/*
 * Wraps the views of the layout_chat_titlebar layout in one object, with a typed final field for
 * each child view, so callers reach them without repeated findViewById calls. Either inflate
 * overload builds the view tree and passes it to bind, or bind takes a tree that was inflated
 * elsewhere. bind looks up every required child by ID in a fixed order and passes them all to the
 * private constructor. A missing child stops the whole bind with an exception naming the first ID
 * not found, so an instance never holds a null view. Once built, the binding does not change and
 * only holds references to views under the root.
 */
package com.tencent.qcloud.tim.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tim.uikit.R;

/**
 * Implements ViewBinding so generic code can get the root through getRoot. Every field is final
 * and set once by the private constructor, so an instance can only come from bind or from the
 * inflate overloads that call it.
 */
public final class LayoutChatTitlebarBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the view it receives to ConstraintLayout after all
   * lookups succeed, so a root of another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayoutCompat centerContainer;

  @NonNull
  public final AppCompatImageView entryBtn;

  @NonNull
  public final FrameLayout entryContainer;

  /**
   * A ConstraintLayout Group draws nothing itself; setting its visibility applies to every view it
   * references in the layout.
   */
  @NonNull
  public final Group groupInfo;

  @NonNull
  public final Group groupLevel;

  @NonNull
  public final ImageView header1Img;

  @NonNull
  public final AppCompatImageView icSmallTitleArrow;

  @NonNull
  public final ImageView intimacyImg;

  @NonNull
  public final RelativeLayout intimacyRl;

  @NonNull
  public final AppCompatTextView intimacyTv;

  @NonNull
  public final ImageView ivCenterLevel;

  @NonNull
  public final ImageView ivHeadBg;

  @NonNull
  public final ImageView ivLeftFrame;

  @NonNull
  public final ImageView ivLeftHead;

  @NonNull
  public final ImageView ivLevel;

  @NonNull
  public final ImageView ivOfficial;

  @NonNull
  public final TextView ivOnline;

  @NonNull
  public final ImageView ivRightFrame;

  @NonNull
  public final ImageView ivRightHead;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView maskTv;

  @NonNull
  public final ImageView menuBtn;

  @NonNull
  public final AppCompatTextView titleCenter;

  @NonNull
  public final AppCompatTextView titleSmallCenter;

  @NonNull
  public final LinearLayoutCompat titleSmallCenterContainer;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final AppCompatTextView tvCloseNum;

  @NonNull
  public final TextView tvUserName;

  /**
   * Typed as a plain View, so only View methods such as visibility and background are available
   * without a cast.
   */
  @NonNull
  public final View unreadDot;

  @NonNull
  public final TextView unreadTv;

  /**
   * Private so that every instance comes out of bind, which has already checked that each argument
   * is non-null; the arguments are stored as given.
   */
  private LayoutChatTitlebarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backBtn,
      @NonNull LinearLayoutCompat centerContainer, @NonNull AppCompatImageView entryBtn,
      @NonNull FrameLayout entryContainer, @NonNull Group groupInfo, @NonNull Group groupLevel,
      @NonNull ImageView header1Img, @NonNull AppCompatImageView icSmallTitleArrow,
      @NonNull ImageView intimacyImg, @NonNull RelativeLayout intimacyRl,
      @NonNull AppCompatTextView intimacyTv, @NonNull ImageView ivCenterLevel,
      @NonNull ImageView ivHeadBg, @NonNull ImageView ivLeftFrame, @NonNull ImageView ivLeftHead,
      @NonNull ImageView ivLevel, @NonNull ImageView ivOfficial, @NonNull TextView ivOnline,
      @NonNull ImageView ivRightFrame, @NonNull ImageView ivRightHead, @NonNull ImageView ivVip,
      @NonNull TextView maskTv, @NonNull ImageView menuBtn, @NonNull AppCompatTextView titleCenter,
      @NonNull AppCompatTextView titleSmallCenter,
      @NonNull LinearLayoutCompat titleSmallCenterContainer, @NonNull TextView tvCity,
      @NonNull AppCompatTextView tvCloseNum, @NonNull TextView tvUserName, @NonNull View unreadDot,
      @NonNull TextView unreadTv) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.centerContainer = centerContainer;
    this.entryBtn = entryBtn;
    this.entryContainer = entryContainer;
    this.groupInfo = groupInfo;
    this.groupLevel = groupLevel;
    this.header1Img = header1Img;
    this.icSmallTitleArrow = icSmallTitleArrow;
    this.intimacyImg = intimacyImg;
    this.intimacyRl = intimacyRl;
    this.intimacyTv = intimacyTv;
    this.ivCenterLevel = ivCenterLevel;
    this.ivHeadBg = ivHeadBg;
    this.ivLeftFrame = ivLeftFrame;
    this.ivLeftHead = ivLeftHead;
    this.ivLevel = ivLevel;
    this.ivOfficial = ivOfficial;
    this.ivOnline = ivOnline;
    this.ivRightFrame = ivRightFrame;
    this.ivRightHead = ivRightHead;
    this.ivVip = ivVip;
    this.maskTv = maskTv;
    this.menuBtn = menuBtn;
    this.titleCenter = titleCenter;
    this.titleSmallCenter = titleSmallCenter;
    this.titleSmallCenterContainer = titleSmallCenterContainer;
    this.tvCity = tvCity;
    this.tvCloseNum = tvCloseNum;
    this.tvUserName = tvUserName;
    this.unreadDot = unreadDot;
    this.unreadTv = unreadTv;
  }

  /**
   * Returns the same ConstraintLayout that bind received, so adding it to a parent or removing it
   * moves all the bound views with it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout's root layout parameters are not resolved against a
   * container; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static LayoutChatTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * root.
   */
  @NonNull
  public static LayoutChatTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching. With a parent, it then returns the new root
    // with layout parameters generated from that parent. Attaching inside inflate would return the
    // parent instead, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.layout_chat_titlebar, parent, false);
    // Adding the root afterwards keeps the returned view as this layout's root while still
    // attaching it as the caller asked.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional add, so if a view is missing, the exception is thrown with
    // the root already inside parent.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout. Each required child is searched for under
   * rootView, and the first ID not found stops the lookup.
   */
  @NonNull
  public static LayoutChatTitlebarBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the ID whose lookup
    // failed, which the error message needs.
    int id;
    // Every failed check breaks out of this block to the throw below; a binding is returned only
    // when all thirty-one views are found.
    missingId: {
      id = R.id.back_btn;
      // findChildViewById searches the root's descendants, not the root itself. The result is
      // assigned to the declared type by an unchecked cast, so a view of another class under this
      // ID fails with a ClassCastException, not with the missing-view error.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.centerContainer;
      LinearLayoutCompat centerContainer = ViewBindings.findChildViewById(rootView, id);
      // Example: if back_btn is found but centerContainer is not, id already holds
      // R.id.centerContainer at the break, so the message names centerContainer.
      if (centerContainer == null) {
        break missingId;
      }

      id = R.id.entry_btn;
      AppCompatImageView entryBtn = ViewBindings.findChildViewById(rootView, id);
      if (entryBtn == null) {
        break missingId;
      }

      id = R.id.entryContainer;
      FrameLayout entryContainer = ViewBindings.findChildViewById(rootView, id);
      if (entryContainer == null) {
        break missingId;
      }

      id = R.id.groupInfo;
      Group groupInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupInfo == null) {
        break missingId;
      }

      id = R.id.groupLevel;
      Group groupLevel = ViewBindings.findChildViewById(rootView, id);
      if (groupLevel == null) {
        break missingId;
      }

      id = R.id.header1_img;
      ImageView header1Img = ViewBindings.findChildViewById(rootView, id);
      if (header1Img == null) {
        break missingId;
      }

      id = R.id.icSmallTitleArrow;
      AppCompatImageView icSmallTitleArrow = ViewBindings.findChildViewById(rootView, id);
      if (icSmallTitleArrow == null) {
        break missingId;
      }

      id = R.id.intimacy_img;
      ImageView intimacyImg = ViewBindings.findChildViewById(rootView, id);
      if (intimacyImg == null) {
        break missingId;
      }

      id = R.id.intimacy_rl;
      RelativeLayout intimacyRl = ViewBindings.findChildViewById(rootView, id);
      if (intimacyRl == null) {
        break missingId;
      }

      id = R.id.intimacy_tv;
      AppCompatTextView intimacyTv = ViewBindings.findChildViewById(rootView, id);
      if (intimacyTv == null) {
        break missingId;
      }

      id = R.id.ivCenterLevel;
      ImageView ivCenterLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivCenterLevel == null) {
        break missingId;
      }

      id = R.id.ivHeadBg;
      ImageView ivHeadBg = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadBg == null) {
        break missingId;
      }

      id = R.id.ivLeftFrame;
      ImageView ivLeftFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftFrame == null) {
        break missingId;
      }

      id = R.id.ivLeftHead;
      ImageView ivLeftHead = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftHead == null) {
        break missingId;
      }

      id = R.id.ivLevel;
      ImageView ivLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel == null) {
        break missingId;
      }

      id = R.id.iv_official;
      ImageView ivOfficial = ViewBindings.findChildViewById(rootView, id);
      if (ivOfficial == null) {
        break missingId;
      }

      id = R.id.ivOnline;
      // Bound as a TextView, so the view under this ID must be a TextView or a subclass of it.
      TextView ivOnline = ViewBindings.findChildViewById(rootView, id);
      if (ivOnline == null) {
        break missingId;
      }

      id = R.id.ivRightFrame;
      ImageView ivRightFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivRightFrame == null) {
        break missingId;
      }

      id = R.id.ivRightHead;
      ImageView ivRightHead = ViewBindings.findChildViewById(rootView, id);
      if (ivRightHead == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.mask_tv;
      TextView maskTv = ViewBindings.findChildViewById(rootView, id);
      if (maskTv == null) {
        break missingId;
      }

      id = R.id.menu_btn;
      ImageView menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.titleCenter;
      AppCompatTextView titleCenter = ViewBindings.findChildViewById(rootView, id);
      if (titleCenter == null) {
        break missingId;
      }

      id = R.id.titleSmallCenter;
      AppCompatTextView titleSmallCenter = ViewBindings.findChildViewById(rootView, id);
      if (titleSmallCenter == null) {
        break missingId;
      }

      id = R.id.titleSmallCenterContainer;
      LinearLayoutCompat titleSmallCenterContainer = ViewBindings.findChildViewById(rootView, id);
      if (titleSmallCenterContainer == null) {
        break missingId;
      }

      id = R.id.tv_city;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvCloseNum;
      AppCompatTextView tvCloseNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseNum == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.unreadDot;
      View unreadDot = ViewBindings.findChildViewById(rootView, id);
      if (unreadDot == null) {
        break missingId;
      }

      id = R.id.unread_tv;
      TextView unreadTv = ViewBindings.findChildViewById(rootView, id);
      if (unreadTv == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast requires the root view itself
      // to be a ConstraintLayout.
      return new LayoutChatTitlebarBinding((ConstraintLayout) rootView, backBtn, centerContainer,
          entryBtn, entryContainer, groupInfo, groupLevel, header1Img, icSmallTitleArrow, intimacyImg,
          intimacyRl, intimacyTv, ivCenterLevel, ivHeadBg, ivLeftFrame, ivLeftHead, ivLevel,
          ivOfficial, ivOnline, ivRightFrame, ivRightHead, ivVip, maskTv, menuBtn, titleCenter,
          titleSmallCenter, titleSmallCenterContainer, tvCity, tvCloseNum, tvUserName, unreadDot,
          unreadTv);
    }
    // getResourceName turns the saved ID into its full package:type/name form. It throws
    // Resources.NotFoundException if the ID has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block. Only the first missing ID is reported,
    // even if several views are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
