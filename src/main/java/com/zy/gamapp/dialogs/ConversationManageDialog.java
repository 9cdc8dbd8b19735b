/*
 * Builds the sheet's rows in code as one vertical white list: first a row per sort order, then a
 * row per menu entry. Each entry's number is its array index plus one. Every tap closes the sheet
 * first and then reports that number to the callback. sortType is read only while onCreate builds
 * the rows, so setSortType must come before the sheet is shown; the callback is read at tap time
 * and may be set later.
 */
package com.zy.gamapp.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;

/**
 * The messages tab's sheet: the sort orders (1 default, 2 unread first, 3 online first; the
 * current one marked) and the quick menu (1 mark all read … 6 charge settings). A choice closes it.
 */
public class ConversationManageDialog extends BottomPopupView {
    static final String[] SORTS = {"默认排序", "未读优先", "在线优先"};
    static final String[] MENU = {"一键已读", "会话管理", "通知设置", "搜索用户", "曝光", "收费设置"};

    private int sortType = 1;
    private ConversationManageCallback callback;

    public ConversationManageDialog(Context context) {
        super(context);
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setCallback(ConversationManageCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < SORTS.length; i++) {
            int type = i + 1;
            // The check mark goes only on the row whose number equals sortType; a sortType outside
            // 1 to 3 marks none.
            TextView item = item(list, SORTS[i] + (type == sortType ? " ✓" : ""));
            item.setOnClickListener(v -> {
                dismiss();
                if (callback != null) callback.onSortSelected(type);
            });
        }
        for (int i = 0; i < MENU.length; i++) {
            int id = i + 1;
            item(list, MENU[i]).setOnClickListener(v -> {
                dismiss();
                if (callback != null) callback.onMenuItemSelected(id);
            });
        }
        ((ViewGroup) getPopupContentView()).addView(list);
    }

    /**
     * Adds a centred 15sp row to the list and returns it, so the caller can attach its click. The
     * minimum height is 48 dp in pixels, e.g. 144 px at density 3, truncated by the int cast.
     */
    static TextView item(LinearLayout list, String text) {
        TextView item = new TextView(list.getContext());
        item.setText(text);
        item.setTextSize(15);
        item.setTextColor(Color.parseColor("#141414"));
        item.setGravity(Gravity.CENTER);
        item.setMinHeight((int) (48 * list.getResources().getDisplayMetrics().density));
        list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /** Closes the sheet for good (a new one is built for the next opening). */
    public void destroy() {
        dismiss();
    }
}
