/*
 * Builds one text row per check-in task under a fixed title and reports taps and closing to a
 * Listener. setTasks must be called before the popup is shown, since onCreate walks the list and
 * each row's click calls the listener without a null check. The confirm button only closes the
 * popup. Closing by any route reaches onDismiss, which forwards to the listener.
 */
package com.zy.gamapp.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.SignInResponse;

import java.util.List;

/** The check-in week as a popup: one row per day; a tap hands the day to the listener. */
public class SignInDialog extends CenterPopupView {

    public interface Listener {
        /** isSelf: the tapped day is the one that can be signed today. */
        void onSignTaskClick(SignInResponse.DaySignTasksBean task, boolean isSelf);

        void onDismiss();

        void onSelectedChanged(boolean selected);
    }

    private List<SignInResponse.DaySignTasksBean> tasks;
    private Listener listener;

    public SignInDialog(@NonNull Context context) {
        super(context);
    }

    public void setTasks(List<SignInResponse.DaySignTasksBean> tasks, Listener listener) {
        this.tasks = tasks;
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_mine_common;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View root = getPopupImplView();
        TextView title = root.findViewById(R.id.tv_dialog_title);
        title.setText("每日签到");
        title.setVisibility(VISIBLE);
        LinearLayout list = root.findViewById(R.id.ll_dialog_list);
        for (SignInResponse.DaySignTasksBean task : tasks) {
            TextView row = new TextView(getContext());
            // Status 5 adds 已签 and status 4 adds 可签到; any other status shows the task name alone.
            row.setText(task.getTaskName() + (task.getStatus() == 5 ? " 已签" : task.getStatus() == 4 ? " 可签到" : ""));
            // Every row is clickable whatever its status; the listener tells them apart by isSelf,
            // which is status == 4.
            row.setOnClickListener(v -> listener.onSignTaskClick(task, task.getStatus() == 4));
            list.addView(row);
        }
        root.findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        if (listener != null) listener.onDismiss();
    }
}
