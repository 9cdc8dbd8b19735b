/*
 * Binds the two text views of the message_adapter_content_web layout, tvChatTips and tvClick, into
 * final fields on one object. Both inflate overloads build the tree and pass it to bind. bind
 * looks up the two children in order and throws a NullPointerException naming the first missing
 * ID.
 */
package com.tencent.qcloud.tim.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tencent.qcloud.tim.uikit.R;

public final class MessageAdapterContentWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvChatTips;

  @NonNull
  public final TextView tvClick;

  private MessageAdapterContentWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvChatTips, @NonNull TextView tvClick) {
    this.rootView = rootView;
    this.tvChatTips = tvChatTips;
    this.tvClick = tvClick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageAdapterContentWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageAdapterContentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null. The root is added after inflating and
    // before binding, so a failed bind leaves it attached.
    View root = inflater.inflate(R.layout.message_adapter_content_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageAdapterContentWebBinding bind(@NonNull View rootView) {
    int id;
    // Example: a tree that holds tvChatTips but not tvClick breaks out with id equal to
    // R.id.tvClick, so the message names tvClick.
    missingId: {
      id = R.id.tvChatTips;
      TextView tvChatTips = ViewBindings.findChildViewById(rootView, id);
      if (tvChatTips == null) {
        break missingId;
      }

      id = R.id.tvClick;
      TextView tvClick = ViewBindings.findChildViewById(rootView, id);
      if (tvClick == null) {
        break missingId;
      }

      // The cast requires the root of the bound tree to be a ConstraintLayout.
      return new MessageAdapterContentWebBinding((ConstraintLayout) rootView, tvChatTips, tvClick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
