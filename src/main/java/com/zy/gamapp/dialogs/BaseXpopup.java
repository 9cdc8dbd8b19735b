package com.zy.gamapp.dialogs;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.zy.gamapp.R;

/**
 * The app's standard message popup: a title, an optional small title, a message and one or two
 * buttons. The cancel button shows once a cancel text is set or {@link #showCancelButton()} is
 * called. Either button closes the popup, then tells the {@link OnBtnClickListener}.
 * Setters may be called before or after the popup shows; {@link #updateButtons()} reapplies them.
 */
public class BaseXpopup extends CenterPopupView {

    /** Button taps; {@link #cancel()} is optional so a lambda can stand for the confirm button. */
    public interface OnBtnClickListener {
        void onConfirm();

        default void cancel() {
        }
    }

    private CharSequence title;
    private String smallTitleContent;
    private String content;
    private String confirmText;
    private String cancelText;
    private boolean cancelShown;
    @DrawableRes
    private int cancelButtonBackground;
    private int cancelTextColor;
    private int contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int bottomPanelMargin = -1;
    private int contentGravity = Gravity.CENTER;
    private boolean enable = true;
    private long countdownMillis;
    private String countdownText;
    private boolean dismissOnCountdownEnd;
    private CountDownTimer countDownTimer;
    private OnBtnClickListener onBtnClickListener;

    private TextView tvTitle;
    private TextView tvSmallTitle;
    private TextView tvContent;
    private LinearLayout llBottomPanel;
    private TextView tvCancel;
    private TextView tvConfirm;

    public BaseXpopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_base_xpopup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View root = getPopupImplView();
        tvTitle = root.findViewById(R.id.tv_title);
        tvSmallTitle = root.findViewById(R.id.tv_small_title);
        tvContent = root.findViewById(R.id.tv_content);
        llBottomPanel = root.findViewById(R.id.ll_bottom_panel);
        tvCancel = root.findViewById(R.id.tv_cancel);
        tvConfirm = root.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(v -> {
            OnBtnClickListener listener = onBtnClickListener;
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        tvCancel.setOnClickListener(v -> {
            OnBtnClickListener listener = onBtnClickListener;
            dismiss();
            if (listener != null) {
                listener.cancel();
            }
        });
        applyTexts();
        updateButtons();
    }

    @Override
    protected void onShow() {
        super.onShow();
        startCountdown();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void applyTexts() {
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvSmallTitle.setText(smallTitleContent);
        tvSmallTitle.setVisibility(TextUtils.isEmpty(smallTitleContent) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        tvContent.setGravity(contentGravity);
        ViewGroup.LayoutParams lp = tvContent.getLayoutParams();
        lp.width = contentWidth;
        lp.height = contentHeight;
        tvContent.setLayoutParams(lp);
    }

    /** Applies the button texts, colours, background, margin and enabled state. */
    public void updateButtons() {
        if (tvConfirm == null) {
            return;
        }
        if (confirmText != null) {
            tvConfirm.setText(confirmText);
        }
        tvConfirm.setEnabled(enable);
        tvConfirm.setAlpha(enable ? 1f : 0.5f);
        boolean showCancel = cancelShown || cancelText != null;
        tvCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        if (cancelText != null) {
            tvCancel.setText(cancelText);
        }
        if (cancelButtonBackground != 0) {
            tvCancel.setBackgroundResource(cancelButtonBackground);
        }
        if (cancelTextColor != 0) {
            tvCancel.setTextColor(cancelTextColor);
        }
        if (bottomPanelMargin >= 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) llBottomPanel.getLayoutParams();
            lp.topMargin = bottomPanelMargin;
            llBottomPanel.setLayoutParams(lp);
        }
    }

    private void startCountdown() {
        if (countdownMillis <= 0 || tvConfirm == null) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        enable = false;
        updateButtons();
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int seconds = (int) ((millisUntilFinished + 999) / 1000);
                tvConfirm.setText(getContext().getString(R.string.dialogs_countdown_text, countdownText, seconds));
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                enable = true;
                confirmText = countdownText;
                updateButtons();
                if (dismissOnCountdownEnd) {
                    dismiss();
                }
            }
        };
        countDownTimer.start();
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        applyTexts();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        applyTexts();
    }

    /** A small line under the title; empty hides it. */
    public void setSmallTitleContent(String smallTitleContent) {
        this.smallTitleContent = smallTitleContent;
        applyTexts();
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        updateButtons();
    }

    public String getCancelText() {
        return cancelText;
    }

    /** Sets the cancel button's text and shows the button. */
    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
        updateButtons();
    }

    public void showCancelButton() {
        cancelShown = true;
        updateButtons();
    }

    public void setCancelButtonBackground(@DrawableRes int resId) {
        this.cancelButtonBackground = resId;
        updateButtons();
    }

    public int getCancelTextColor() {
        return cancelTextColor;
    }

    /** ARGB colour of the cancel text; 0 keeps the layout's colour. */
    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
        updateButtons();
    }

    /** Layout width and height of the message (px or a LayoutParams constant). */
    public void setContentSize(int width, int height) {
        this.contentWidth = width;
        this.contentHeight = height;
        applyTexts();
    }

    /** Space above the buttons, in px. */
    public void setBottomPanelMargin(int margin) {
        this.bottomPanelMargin = margin;
        updateButtons();
    }

    public void setContentGravity(int gravity) {
        this.contentGravity = gravity;
        applyTexts();
    }

    /** Whether the confirm button can be tapped. */
    public void setEnable(boolean enable) {
        this.enable = enable;
        updateButtons();
    }

    /**
     * Keeps the confirm button disabled for {@code millis} after the popup shows, counting the
     * seconds down next to {@code text}; then the button reads {@code text} and can be tapped.
     * With {@code dismissOnEnd} the popup also closes by itself when the time is up.
     */
    public void setConfirmCountdown(long millis, String text, boolean dismissOnEnd) {
        this.countdownMillis = millis;
        this.countdownText = text;
        this.dismissOnCountdownEnd = dismissOnEnd;
        if (isShow()) {
            startCountdown();
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }
}
