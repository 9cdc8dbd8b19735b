/*
 * Builds its rows in onCreate from the list and the chosen position set beforehand, then adds a
 * final 取消 row, all in one white vertical layout placed in the popup's content view. setList must
 * be called before the popup is created, because onCreate reads list.size() directly.
 */
package com.zy.gamapp.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

/** A bottom sheet of text items and 取消; a tap on an item closes it and names its position. */
public class BaseBottomPopup extends BottomPopupView {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private List<String> list;
    /**
     * -1 matches no index, so by default no row is coloured.
     */
    private int clickPosition = -1;
    private OnItemClickListener listener;

    public BaseBottomPopup(Context context) {
        super(context);
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /** The item shown as chosen (coloured); -1 for none. */
    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public void setBottomPopupItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < list.size(); i++) {
            // position is a per-iteration copy of i for the lambda; with two items, a tap on the
            // second reports 1.
            int position = i;
            TextView item = ConversationManageDialog.item(root, list.get(i));
            if (i == clickPosition) item.setTextColor(Color.parseColor("#FF5A8C"));
            item.setOnClickListener(v -> {
                // The popup closes before the listener runs; with no listener set, a tap only
                // closes it.
                dismiss();
                if (listener != null) listener.onItemClick(position);
            });
        }
        // The cancel row only closes the popup and never calls the listener.
        ConversationManageDialog.item(root, "取消").setOnClickListener(v -> dismiss());
        ((ViewGroup) getPopupContentView()).addView(root);
    }
}
