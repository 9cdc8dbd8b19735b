/*
 * Holds final references to the views of the activity_perfect_person_data layout, set once through
 * the constructor. Every inflate and bind overload passes that layout id to ViewDataBinding.
 * Overloads without a component fill in DataBindingUtil's default component. The include field is
 * itself a ToolBarBinding, so views of the included toolbar are reached through it.
 */
package com.zy.gamapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.tencent.qcloud.tuicore.view.RoundedCornerImageView;

public abstract class PerfectViewBing extends ViewDataBinding {
  @NonNull
  public final ImageView ageRightIv;

  @NonNull
  public final TextView ageTitle;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final EditText edInviteCode;

  @NonNull
  public final EditText edNickname;

  /**
   * A nested binding for an included toolbar layout rather than a View; read its own fields to
   * reach the toolbar's views.
   */
  @NonNull
  public final ToolBarBinding include;

  @NonNull
  public final LinearLayout inviteCodeFl;

  @NonNull
  public final RoundedCornerImageView ivHead;

  @NonNull
  public final ImageView ivMan;

  @NonNull
  public final ImageView ivWomen;

  @NonNull
  public final LinearLayout llMan;

  @NonNull
  public final LinearLayout llWomen;

  @NonNull
  public final NestedScrollView nestScroll;

  @NonNull
  public final TextView nicknameTitle;

  @NonNull
  public final TextView sexTitle;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvMan;

  @NonNull
  public final ImageView tvRandom;

  @NonNull
  public final TextView tvWomen;

  /**
   * Views are matched to fields by position only. Swapping same-typed neighbours, such as ivMan
   * and ivWomen or tvMan and tvWomen, compiles but wires the wrong views.
   */
  public PerfectViewBing(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ageRightIv, TextView ageTitle, Button btnNext, EditText edInviteCode,
      EditText edNickname, ToolBarBinding include, LinearLayout inviteCodeFl,
      RoundedCornerImageView ivHead, ImageView ivMan, ImageView ivWomen, LinearLayout llMan,
      LinearLayout llWomen, NestedScrollView nestScroll, TextView nicknameTitle,
      TextView sexTitle, TextView textView, TextView textView2, TextView tvAge, TextView tvMan,
      ImageView tvRandom, TextView tvWomen) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ageRightIv = ageRightIv;
    this.ageTitle = ageTitle;
    this.btnNext = btnNext;
    this.edInviteCode = edInviteCode;
    this.edNickname = edNickname;
    this.include = include;
    this.inviteCodeFl = inviteCodeFl;
    this.ivHead = ivHead;
    this.ivMan = ivMan;
    this.ivWomen = ivWomen;
    this.llMan = llMan;
    this.llWomen = llWomen;
    this.nestScroll = nestScroll;
    this.nicknameTitle = nicknameTitle;
    this.sexTitle = sexTitle;
    this.textView = textView;
    this.textView2 = textView2;
    this.tvAge = tvAge;
    this.tvMan = tvMan;
    this.tvRandom = tvRandom;
    this.tvWomen = tvWomen;
  }

  /**
   * Detached inflation with the default component; the root gets no parent layout params.
   */
  @NonNull
  public static PerfectViewBing inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies layout params, and attachToRoot decides whether the inflated view is added to
   * it.
   */
  @NonNull
  public static PerfectViewBing inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PerfectViewBing inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The layout id here, not the class name, decides which layout gets inflated.
    return ViewDataBinding.<PerfectViewBing>inflateInternal(inflater, com.zy.gamapp.R.layout.activity_perfect_person_data, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PerfectViewBing inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PerfectViewBing>inflateInternal(inflater, com.zy.gamapp.R.layout.activity_perfect_person_data, null, false, component);
  }

  /**
   * The view must be the root of activity_perfect_person_data, because the binding is resolved by
   * that layout id.
   */
  public static PerfectViewBing bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PerfectViewBing bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only because the lookup uses this class's layout id.
    return (PerfectViewBing)bind(component, view, com.zy.gamapp.R.layout.activity_perfect_person_data);
  }
}
