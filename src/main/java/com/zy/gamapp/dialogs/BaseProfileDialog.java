package com.zy.gamapp.dialogs;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.zy.gamapp.R;

import me.jessyan.autosize.utils.AutoSizeUtils;

/** A prompt with an optional picture and title, a message and one button (padding in dp). */
public class BaseProfileDialog extends CenterPopupView {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private String title;
    private boolean showTitle;
    private String content;
    private String buttonText;
    private int imageRes;
    private int contentTextSize;
    private int contentColor;
    private int[] contentPadding;
    private float lineSpacingExtra;
    private float lineSpacingMultiplier = 1f;
    private OnConfirmListener onConfirmListener;

    public BaseProfileDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_mine_common;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View root = getPopupImplView();
        if (imageRes != 0) {
            ImageView image = root.findViewById(R.id.iv_dialog_image);
            image.setImageResource(imageRes);
            image.setVisibility(VISIBLE);
        }
        TextView tvTitle = root.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(showTitle ? VISIBLE : GONE);
        TextView tvContent = root.findViewById(R.id.tv_dialog_content);
        tvContent.setText(content);
        tvContent.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        if (contentTextSize > 0) {
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        }
        if (contentColor != 0) {
            tvContent.setTextColor(contentColor);
        }
        if (contentPadding != null) {
            tvContent.setPadding(dp(contentPadding[0]), dp(contentPadding[1]), dp(contentPadding[2]), dp(contentPadding[3]));
        }
        TextView confirm = root.findViewById(R.id.tv_dialog_confirm);
        if (buttonText != null) {
            confirm.setText(buttonText);
        }
        confirm.setOnClickListener(v -> {
            dismiss();
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        });
    }

    private int dp(int value) {
        return AutoSizeUtils.dp2px(getContext(), value);
    }

    public BaseProfileDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public BaseProfileDialog setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public BaseProfileDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /** The button's text (the same as {@link #setButtonText}). */
    public BaseProfileDialog setConfirmText(String text) {
        return setButtonText(text);
    }

    public BaseProfileDialog setButtonText(String text) {
        this.buttonText = text;
        return this;
    }

    public BaseProfileDialog setImage(@DrawableRes int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    public BaseProfileDialog setContentTextSize(int sp) {
        this.contentTextSize = sp;
        return this;
    }

    public BaseProfileDialog setContentColor(int color) {
        this.contentColor = color;
        return this;
    }

    public BaseProfileDialog setContentPadding(int left, int top, int right, int bottom) {
        this.contentPadding = new int[]{left, top, right, bottom};
        return this;
    }

    public BaseProfileDialog setLineSpacing(float extra, float multiplier) {
        this.lineSpacingExtra = extra;
        this.lineSpacingMultiplier = multiplier;
        return this;
    }

    public BaseProfileDialog setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
        return this;
    }
}
