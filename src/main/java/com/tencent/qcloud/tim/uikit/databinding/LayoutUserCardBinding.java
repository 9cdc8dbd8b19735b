/*
 * Binds the views of the layout_user_card layout into one object, with a typed final field for
 * each child, built by bind either directly or through an inflate overload. bind looks up ten
 * children by ID in order and stops at the first one missing, throwing with its resource name, so
 * a returned binding never holds null fields. Unlike the other child fields, userCardCsl is not
 * looked up; it is the root view itself.
 */
package com.tencent.qcloud.tim.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tim.uikit.R;

public final class LayoutUserCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView baseInfoTv;

  @NonNull
  public final TextView declarationTv;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final TextView hobbyTagTv;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView locationTv;

  @NonNull
  public final ImageView photoIcon;

  @NonNull
  public final RecyclerView photoRcv;

  @NonNull
  public final TextView topTitle;

  /**
   * The same object as rootView, so both references point at the outer ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout userCardCsl;

  @NonNull
  public final ImageView vipRainbowImg;

  private LayoutUserCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView baseInfoTv,
      @NonNull TextView declarationTv, @NonNull ImageView headImg, @NonNull TextView hobbyTagTv,
      @NonNull ImageView ivLike, @NonNull TextView locationTv, @NonNull ImageView photoIcon,
      @NonNull RecyclerView photoRcv, @NonNull TextView topTitle,
      @NonNull ConstraintLayout userCardCsl, @NonNull ImageView vipRainbowImg) {
    this.rootView = rootView;
    this.baseInfoTv = baseInfoTv;
    this.declarationTv = declarationTv;
    this.headImg = headImg;
    this.hobbyTagTv = hobbyTagTv;
    this.ivLike = ivLike;
    this.locationTv = locationTv;
    this.photoIcon = photoIcon;
    this.photoRcv = photoRcv;
    this.topTitle = topTitle;
    this.userCardCsl = userCardCsl;
    this.vipRainbowImg = vipRainbowImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns this layout's root. parent must be
    // non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_user_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserCardBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, so a break leaves the failing ID for the message.
    int id;
    missingId: {
      id = R.id.base_info_tv;
      TextView baseInfoTv = ViewBindings.findChildViewById(rootView, id);
      if (baseInfoTv == null) {
        break missingId;
      }

      id = R.id.declaration_tv;
      TextView declarationTv = ViewBindings.findChildViewById(rootView, id);
      if (declarationTv == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.hobbyTagTv;
      TextView hobbyTagTv = ViewBindings.findChildViewById(rootView, id);
      if (hobbyTagTv == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.location_tv;
      TextView locationTv = ViewBindings.findChildViewById(rootView, id);
      if (locationTv == null) {
        break missingId;
      }

      id = R.id.photo_icon;
      ImageView photoIcon = ViewBindings.findChildViewById(rootView, id);
      if (photoIcon == null) {
        break missingId;
      }

      id = R.id.photo_rcv;
      // Only located here; the RecyclerView still needs an adapter and a layout manager before it
      // shows any items.
      RecyclerView photoRcv = ViewBindings.findChildViewById(rootView, id);
      if (photoRcv == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // Taken from the root without a lookup, because findChildViewById only searches below the
      // root. The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout userCardCsl = (ConstraintLayout) rootView;

      id = R.id.vip_rainbow_img;
      ImageView vipRainbowImg = ViewBindings.findChildViewById(rootView, id);
      if (vipRainbowImg == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is passed twice, as rootView and as
      // userCardCsl.
      return new LayoutUserCardBinding((ConstraintLayout) rootView, baseInfoTv, declarationTv,
          headImg, hobbyTagTv, ivLike, locationTv, photoIcon, photoRcv, topTitle, userCardCsl,
          vipRainbowImg);
    }
    // Resolves the stored ID to its full resource name, so the exception names the exact view that
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
