/*
 * Holds the popup's texts, colour and margins in fields and copies them onto four TextViews
 * through apply(). Every setter except setCallBack calls apply(), which does nothing until
 * onCreate has found the views; onCreate then calls it once. Values set before showing and values
 * changed while it is showing therefore both reach the screen. Each button closes the popup, and
 * sure also runs the call-back.
 */
package com.zy.gamapp.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.zy.gamapp.R;
import com.zy.gamapp.base.SimpleCallback;

/**
 * A two-button confirm popup (title, message, cancel and sure). "Sure" closes it and runs the
 * call-back; "cancel" only closes it. Margins are given in dp.
 */
public class DeleteDialog extends CenterPopupView {

    private String title;
    private String content;
    private String cancelTxt;
    private String sureTxt;
    private int contentColor;
    /**
     * Four dp values in the order left, top, right, bottom; null leaves the layout's margins
     * alone.
     */
    private int[] titleMargin;
    private int[] contentMargin;
    private SimpleCallback callBack;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvSure;

    public DeleteDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_delete;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View root = getPopupImplView();
        tvTitle = root.findViewById(R.id.tv_delete_title);
        tvContent = root.findViewById(R.id.tv_delete_content);
        tvCancel = root.findViewById(R.id.tv_delete_cancel);
        tvSure = root.findViewById(R.id.tv_delete_sure);
        tvCancel.setOnClickListener(v -> dismiss());
        tvSure.setOnClickListener(v -> {
            // The call-back is copied into a local before dismiss() and run after it, so it runs
            // once the popup has begun closing.
            SimpleCallback cb = callBack;
            dismiss();
            if (cb != null) {
                cb.onComplete();
            }
        });
        apply();
    }

    private void apply() {
        // tvTitle is set only in onCreate, so before that the setters just store their values.
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        // A null or empty title or message hides its view altogether instead of leaving a blank
        // line.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // 0 counts as no colour, so the layout's colour stays; a fully transparent 0x00000000
        // can't be chosen this way.
        if (contentColor != 0) {
            tvContent.setTextColor(contentColor);
        }
        // Only null keeps the layout's button text; an empty string blanks the button.
        if (cancelTxt != null) {
            tvCancel.setText(cancelTxt);
        }
        if (sureTxt != null) {
            tvSure.setText(sureTxt);
        }
        setMargins(tvTitle, titleMargin);
        setMargins(tvContent, contentMargin);
    }

    private void setMargins(View view, int[] marginsDp) {
        if (marginsDp == null) {
            return;
        }
        // The cast needs the view's parent to give margin-capable layout params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lp.setMargins(dp(marginsDp[0]), dp(marginsDp[1]), dp(marginsDp[2]), dp(marginsDp[3]));
        view.setLayoutParams(lp);
    }

    /**
     * Converts dp to pixels for the current screen and rounds the result, e.g. 10 dp at density
     * 2.75 is 27.5 and becomes 28.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void setTitle(String title) {
        this.title = title;
        apply();
    }

    public void setContent(String content) {
        this.content = content;
        apply();
    }

    public void setCancelTxt(String cancelTxt) {
        this.cancelTxt = cancelTxt;
        apply();
    }

    public void setSureTxt(String sureTxt) {
        this.sureTxt = sureTxt;
        apply();
    }

    /** ARGB colour of the message. */
    public void setContentColor(int color) {
        this.contentColor = color;
        apply();
    }

    public void setTitleMargin(int left, int top, int right, int bottom) {
        this.titleMargin = new int[]{left, top, right, bottom};
        apply();
    }

    public void setContentMargin(int left, int top, int right, int bottom) {
        this.contentMargin = new int[]{left, top, right, bottom};
        apply();
    }

    /** Runs after "sure" closes the popup. */
    public void setCallBack(SimpleCallback callBack) {
        this.callBack = callBack;
    }
}
