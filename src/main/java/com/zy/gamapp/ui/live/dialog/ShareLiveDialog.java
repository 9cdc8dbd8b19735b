/*
 * Builds its content in code in onCreate from values set beforehand: title, optional tip, then a
 * row of buttons. items and icons are parallel lists that addShareItem fills together, so index i
 * gives one button's label, key and icon. A tap passes the item's key and the dialog to the
 * listener, which can read the share title and content through the getters, and then the sheet
 * closes. Setters read by onCreate must be called before the sheet first shows.
 */
package com.zy.gamapp.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zy.gamapp.interfaces.SceneType;

import java.util.ArrayList;
import java.util.List;

/**
 * The share sheet of a live or party room: a title, an optional tip for the anchor, and one
 * button per share item. A tapped item goes to the {@link OnShareItemClickListener} with the
 * sheet's share texts; the sheet then closes.
 */
public class ShareLiveDialog extends Dialog {

    /**
     * Receives the tapped item's key and this dialog, so it can reach the share texts.
     */
    public interface OnShareItemClickListener {
        void onShareItemClick(String key, ShareLiveDialog dialog);
    }

    /**
     * Each entry is {label, key}, at the same index as its icon in icons.
     */
    private final List<String[]> items = new ArrayList<>();
    private final List<Integer> icons = new ArrayList<>();
    private String dialogTitle;
    private String anchorTip;
    private boolean partyShare;
    private String anchorName;
    private String anchorId;
    private String downloadUrl;
    private SceneType sceneType;
    private String shareTitle;
    private String shareContent;
    private String shareSummary;
    private String shareText;
    /**
     * May stay null. A tap then only closes the sheet.
     */
    private OnShareItemClickListener listener;

    public ShareLiveDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(getContext());
        title.setText(dialogTitle);
        root.addView(title);
        // A null or empty tip adds no line at all.
        if (!TextUtils.isEmpty(anchorTip)) {
            TextView tip = new TextView(getContext());
            tip.setText(anchorTip);
            root.addView(tip);
        }
        // LinearLayout's default orientation is horizontal, so the buttons sit side by side.
        LinearLayout row = new LinearLayout(getContext());
        for (int i = 0; i < items.size(); i++) {
            String[] item = items.get(i);
            TextView button = new TextView(getContext());
            button.setText(item[0]);
            // The key is also kept as the button's tag.
            button.setTag(item[1]);
            // The icon is drawn above the label.
            button.setCompoundDrawablesWithIntrinsicBounds(0, icons.get(i), 0, 0);
            // The listener runs before dismiss, so it sees the dialog still open and its fields
            // unchanged.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onShareItemClick(item[1], this);
                }
                dismiss();
            });
            row.addView(button);
        }
        root.addView(row);
        setContentView(root);
    }

    public void setOnShareItemClickListener(OnShareItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Items added after the sheet first shows are not drawn, because the buttons are built in
     * onCreate.
     */
    public void addShareItem(int iconRes, String label, String key) {
        icons.add(iconRes);
        items.add(new String[]{label, key});
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public void setAnchorTip(String anchorTip) {
        this.anchorTip = anchorTip;
    }

    public void setPartyShare(boolean partyShare) {
        this.partyShare = partyShare;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSceneType(SceneType sceneType) {
        this.sceneType = sceneType;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareSummary(String shareSummary) {
        this.shareSummary = shareSummary;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }
}
