/*
 * Collects the result's parts through setters, then lays them out once in onCreate on the shared
 * dialog_mine_common layout, so everything must be set before the popup is shown. The listener is
 * read only on a tap, and both listener actions close the popup first. The setters return the
 * dialog for chaining, except setVipTip.
 */
package com.zy.gamapp.dialogs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.SignInResponse;
import com.zy.gamapp.network.UrlHelper;
import com.zy.gamapp.utils.GlideKtxUtils;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

/**
 * The check-in result: the reward icon, the task and its note, the rewards, an optional member
 * tip (tap: buy membership) and a link to the daily tasks (hidden with setBottomVisibility(GONE)).
 */
public class SignInSuccessDialog extends CenterPopupView {

    public interface Listener {
        void onDailyTaskClick();

        void onBuyVipClick();
    }

    private String rewardIcon;
    /**
     * The default title, replaced by setTitleText.
     */
    private String titleText = "签到成功";
    private String taskName;
    private String userNote;
    private String confirmText;
    private String vipTip;
    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and is passed straight to the daily-tasks button.
     */
    private int bottomVisibility = VISIBLE;
    private List<SignInResponse.RewardBean> rewardList;
    private Listener listener;

    public SignInSuccessDialog(@NonNull Context context) {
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
        // No icon is loaded for a null or empty rewardIcon, and the view keeps the layout's
        // visibility. A set value is turned into a full URL by UrlHelper.getFullUrl before
        // loading.
        if (!TextUtils.isEmpty(rewardIcon)) {
            ImageView icon = root.findViewById(R.id.iv_dialog_image);
            icon.setVisibility(VISIBLE);
            GlideKtxUtils.loadImage(this, UrlHelper.getFullUrl(rewardIcon), icon);
        }
        TextView title = root.findViewById(R.id.tv_dialog_title);
        title.setText(titleText);
        title.setVisibility(VISIBLE);
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(taskName)) content.append(taskName);
        // The task name and the note are joined by a line break only when both are present. Name A
        // and note B give A, a line break, then B; a note alone gives just B; neither gives an
        // empty body.
        if (!TextUtils.isEmpty(userNote)) content.append(content.length() > 0 ? "\n" : "").append(userNote);
        ((TextView) root.findViewById(R.id.tv_dialog_content)).setText(content);
        LinearLayout list = root.findViewById(R.id.ll_dialog_list);
        // A null list adds no rows. Each reward becomes its name, " x" and its count, e.g. a count
        // of 3 shows x3 after the name.
        if (rewardList != null) {
            for (SignInResponse.RewardBean reward : rewardList) {
                TextView row = new TextView(getContext());
                row.setText(reward.getRewardName() + " x" + reward.getNum());
                list.addView(row);
            }
        }
        TextView tip = root.findViewById(R.id.tv_dialog_tip);
        // The member tip is filled, shown and made clickable only when vipTip is non-empty.
        if (!TextUtils.isEmpty(vipTip)) {
            tip.setText(vipTip);
            tip.setVisibility(VISIBLE);
            tip.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onBuyVipClick();
            });
        }
        TextView confirm = root.findViewById(R.id.tv_dialog_confirm);
        // A null confirmText keeps the layout's button text.
        if (confirmText != null) confirm.setText(confirmText);
        confirm.setOnClickListener(v -> dismiss());
        TextView daily = root.findViewById(R.id.tv_dialog_second);
        daily.setText("去做每日任务");
        daily.setVisibility(bottomVisibility);
        daily.setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onDailyTaskClick();
        });
    }

    public SignInSuccessDialog setRewardIcon(String rewardIcon) {
        this.rewardIcon = rewardIcon;
        return this;
    }

    public SignInSuccessDialog setBottomVisibility(int visibility) {
        this.bottomVisibility = visibility;
        return this;
    }

    public SignInSuccessDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public SignInSuccessDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public SignInSuccessDialog setUserNote(String userNote) {
        this.userNote = userNote;
        return this;
    }

    public SignInSuccessDialog setTaskName(String taskName) {
        this.taskName = taskName;
        return this;
    }

    public SignInSuccessDialog setRewardList(List<SignInResponse.RewardBean> rewardList) {
        this.rewardList = rewardList;
        return this;
    }

    public SignInSuccessDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike the other setters it returns nothing, so it can't sit in a chain.
     */
    public void setVipTip(String vipTip) {
        this.vipTip = vipTip;
    }
}
