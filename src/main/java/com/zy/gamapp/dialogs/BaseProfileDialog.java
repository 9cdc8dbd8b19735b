/*
 * Builds a centred prompt in onCreate from the values the chained setters stored: an optional
 * image, an optional title, the message and a confirm button, stacked top to bottom in a white
 * vertical layout. Each setter returns this, so a caller can configure the dialog in one
 * expression before showing it. Values set after onCreate has run are not reapplied to the views.
 * The button closes the dialog, then calls the listener if one is set.
 */
package com.zy.gamapp.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

/** A prompt with an optional picture and title, a message and one button that confirms. */
public class BaseProfileDialog extends CenterPopupView {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private String confirmText = "确定";
    private String content;
    private String title;
    private boolean showTitle;
    private int contentTextSize = 14;
    /**
     * Message padding in dp, as left, top, right, bottom; onCreate scales each value by the screen
     * density.
     */
    private int[] padding = {24, 24, 24, 24};
    private int contentColor = Color.parseColor("#141414");
    /**
     * 0 means no image; any other value is used as a drawable resource id.
     */
    private int image;
    private float lineSpacingExtra;
    private float lineSpacingMultiplier = 1f;
    private OnConfirmListener listener;

    public BaseProfileDialog(Context context) {
        super(context);
    }

    public BaseProfileDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * Another name for setConfirmText; both write the same field.
     */
    public BaseProfileDialog setButtonText(String text) {
        return setConfirmText(text);
    }

    public BaseProfileDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public BaseProfileDialog setContentTextSize(int sp) {
        this.contentTextSize = sp;
        return this;
    }

    public BaseProfileDialog setContentPadding(int left, int top, int right, int bottom) {
        this.padding = new int[]{left, top, right, bottom};
        return this;
    }

    public BaseProfileDialog setContentColor(int color) {
        this.contentColor = color;
        return this;
    }

    /**
     * The title row is added only when this is true, whatever setTitle was given.
     */
    public BaseProfileDialog setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public BaseProfileDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public BaseProfileDialog setImage(int drawableRes) {
        this.image = drawableRes;
        return this;
    }

    public BaseProfileDialog setLineSpacing(float extra, float multiplier) {
        this.lineSpacingExtra = extra;
        this.lineSpacingMultiplier = multiplier;
        return this;
    }

    public BaseProfileDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Turns the dp padding into pixels: at density 3, the default 24 becomes 72 px.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (image != 0) {
            ImageView view = new ImageView(getContext());
            view.setImageResource(image);
            root.addView(view);
        }
        if (showTitle) {
            // The title row is set to 17 sp, with the text given to setTitle.
            ConversationManageDialog.item(root, title).setTextSize(17);
        }
        TextView message = new TextView(getContext());
        message.setText(content);
        // contentTextSize is in sp, the unit setTextSize(float) uses; it defaults to 14.
        message.setTextSize(contentTextSize);
        message.setTextColor(contentColor);
        message.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        // The int cast truncates: 24 dp at density 1.5 gives 36 px, but 5 dp gives 7.5, so 7 px.
        message.setPadding((int) (padding[0] * density), (int) (padding[1] * density), (int) (padding[2] * density), (int) (padding[3] * density));
        root.addView(message);
        TextView button = ConversationManageDialog.item(root, confirmText);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(v -> {
            // Dismisses first, then confirms; without a listener, the button only closes the
            // dialog.
            dismiss();
            if (listener != null) listener.onConfirm();
        });
        ((ViewGroup) getPopupContentView()).addView(root);
    }
}
