/*
 * Shows the daily-task screen, backed by BusinessViewModel. onCreate shows any cached banner at
 * once, observes banner updates, and requests a fresh banner and the task-ball text. It then draws
 * the tasks either from the Serializable entity in the intent or from a queryDailyTasks request.
 * The task field is the shared state: showTask redraws the check-in week and every category row
 * from it, and checkIn reads the signable day from it. Claiming a reward or signing in ends in
 * loadTasks, so the rows are redrawn from a fresh request.
 */
package com.zy.gamapp.ui.daily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.lxj.xpopup.XPopup;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.gamapp.R;
import com.zy.gamapp.base.LiveRequestCallback;
import com.zy.gamapp.base.LiveRequestCallbackV2;
import com.zy.gamapp.business.BusinessViewModel;
import com.zy.gamapp.business.DailyTaskEntity;
import com.zy.gamapp.business.GiftWrapper;
import com.zy.gamapp.business.TaskBollData;
import com.zy.gamapp.business.TaskCategory;
import com.zy.gamapp.business.TaskItem;
import com.zy.gamapp.dialogs.SignInSuccessDialog;
import com.zy.gamapp.model.responseBean.BannerResponse;
import com.zy.gamapp.model.responseBean.SignInResponse;
import com.zy.gamapp.network.model.Empty;
import com.zy.gamapp.widgets.MineBannerView;

/**
 * 每日任务: the task ball, the banner, the check-in week with its sign button, and the task
 * categories with their reward buttons. Opened with the tasks the caller already has, or loads them.
 */
public class DailyTaskActivity extends AppCompatActivity {

    /**
     * Intent key for the Serializable DailyTaskEntity passed by startWithTask.
     */
    private static final String EXTRA_TASK = "task";

    private BusinessViewModel viewModel;
    /**
     * Set from the intent or by loadTasks. Each reload replaces it, and refreshWeek updates its
     * sign-in part in place.
     */
    private DailyTaskEntity task;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, DailyTaskActivity.class));
    }

    /** Opens the screen on [task] (null: the screen loads the tasks itself). */
    public static void startWithTask(Context context, DailyTaskEntity task) {
        context.startActivity(new Intent(context, DailyTaskActivity.class).putExtra(EXTRA_TASK, task));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_task);
        setTitle("每日任务");
        viewModel = new ViewModelProvider(this).get(BusinessViewModel.class);
        MineBannerView bannerView = findViewById(R.id.banner_view);
        BannerResponse cached = viewModel.getHomeBannerFromCache();
        // The cached banner shows at once; the observed live data replaces it when getHomeBanner
        // returns.
        if (cached != null) {
            bannerView.setData(cached.getAppBannerList());
        }
        viewModel.getBannerLiveData().observe(this, banner -> bannerView.setData(banner.getAppBannerList()));
        viewModel.getHomeBanner();
        // A positive reward count shows as a count, so 3 gives 3个奖励待领取; zero or less shows the
        // server's tip instead.
        viewModel.queryTaskBoll(new LiveRequestCallbackV2<TaskBollData>(this) {
            @Override
            public void onSuccess(TaskBollData data) {
                ((TextView) findViewById(R.id.tv_task_boll)).setText(data.getRewardCount() > 0 ? data.getRewardCount() + "个奖励待领取" : data.getTip());
            }
        });
        task = (DailyTaskEntity) getIntent().getSerializableExtra(EXTRA_TASK);
        // A task passed in skips the first request; otherwise nothing is drawn until
        // queryDailyTasks answers.
        if (task != null) {
            showTask();
        } else {
            loadTasks();
        }
    }

    private void loadTasks() {
        viewModel.queryDailyTasks(new LiveRequestCallback<DailyTaskEntity>(this) {
            @Override
            public void onSuccess(DailyTaskEntity data) {
                task = data;
                showTask();
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the screen keeps whatever it already showed.
                ToastUtil.toastShortMessage(msg);
            }
        });
    }

    private void showTask() {
        showWeek(task.getSignInResponse());
        LinearLayout list = findViewById(R.id.ll_task_list);
        // Cleared first, so a reload after a claim replaces the rows instead of adding to them.
        list.removeAllViews();
        for (TaskCategory category : task.getCategories()) {
            TextView header = new TextView(this);
            // Each category gets a header with its name and description on two lines, followed by
            // one row per task.
            header.setText(category.getName() + "\n" + category.getDesc());
            list.addView(header);
            for (TaskItem item : category.getTasks()) {
                list.addView(taskRow(item));
            }
        }
    }

    private View taskRow(TaskItem item) {
        LinearLayout row = new LinearLayout(this);
        TextView name = new TextView(this);
        name.setText(item.getTaskName() + "  " + item.getRewardDesc());
        // Width 0 with weight 1 lets the name take the space the buttons leave.
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // The gift button appears only for a positive gift id.
        if (item.getGiftId() > 0) {
            Button gift = new Button(this);
            gift.setText("礼物");
            gift.setOnClickListener(v -> showGift(item.getGiftId()));
            row.addView(gift);
        }
        Button action = new Button(this);
        // Status 1 is claimable and is the only enabled state. Status 2 shows 已领取 and any other
        // status shows 去完成, both disabled, so claim only runs for status 1.
        action.setText(item.getStatus() == 1 ? "领取" : item.getStatus() == 2 ? "已领取" : "去完成");
        action.setEnabled(item.getStatus() == 1);
        action.setOnClickListener(v -> claim(item));
        row.addView(action);
        return row;
    }

    private void claim(TaskItem item) {
        // A check-in task is claimed by signing the current day instead of calling getRewards.
        if ("checkIn".equals(item.getTaskType())) {
            checkIn();
            return;
        }
        viewModel.getRewards(item.getTaskId(), new LiveRequestCallback<Empty>(this) {
            @Override
            public void onSuccess(Empty data) {
                ToastUtil.toastShortMessage("领取成功");
                // Reloads every task after a claim, so the statuses and the sign-in week refresh
                // together.
                loadTasks();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShortMessage(msg);
            }
        });
    }

    private void showGift(int giftId) {
        viewModel.getGiftDetail(giftId, new LiveRequestCallbackV2<GiftWrapper>(this) {
            @Override
            public void onSuccess(GiftWrapper data) {
                // Shows the gift as its name, the diamond count in brackets and its description,
                // so A, 10 and B give A（10钻石）B.
                ToastUtil.toastShortMessage(data.getGiftName() + "（" + data.getDiamond() + "钻石）" + data.getDesc());
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShortMessage(msg);
            }
        });
    }

    /** The week, and the sign button while a day can be signed. */
    private void showWeek(SignInResponse signIn) {
        TextView week = findViewById(R.id.tv_sign_week);
        Button button = findViewById(R.id.btn_check_in);
        StringBuilder text = new StringBuilder();
        SignInResponse.DaySignTasksBean today = null;
        // A null response or day list gives empty text and a disabled button labelled 今日已签.
        if (signIn != null && signIn.getDaySignTasks() != null) {
            for (SignInResponse.DaySignTasksBean day : signIn.getDaySignTasks()) {
                // Status 5 marks a signed day with ✓ and status 4 the signable day with ○; any
                // other status gets two spaces. Days A, B and C with statuses 5, 4 and 0 show "A✓
                // B○ C  ".
                text.append(day.getTaskName()).append(day.getStatus() == 5 ? "✓ " : day.getStatus() == 4 ? "○ " : "  ");
                if (day.getStatus() == 4) {
                    // The button only needs to know that some day has status 4.
                    today = day;
                }
            }
        }
        week.setText(text);
        button.setEnabled(today != null);
        button.setText(today != null ? "签到" : "今日已签");
        button.setOnClickListener(v -> checkIn());
    }

    private void checkIn() {
        // Reads the stored task, so it relies on showTask having run; the first day with status 4
        // is the one signed.
        SignInResponse signIn = task.getSignInResponse();
        if (signIn == null || signIn.getDaySignTasks() == null) {
            return;
        }
        for (SignInResponse.DaySignTasksBean day : signIn.getDaySignTasks()) {
            if (day.getStatus() == 4) {
                signDay(day);
                return;
            }
        }
        // Reached when no day has status 4.
        ToastUtil.toastShortMessage("今日已签到");
    }

    private void refreshWeek() {
        viewModel.refreshCheckIn(new LiveRequestCallback<SignInResponse>(this) {
            @Override
            public void onSuccess(SignInResponse data) {
                // Stores the fresh sign-in state on task before redrawing, so a later checkIn sees
                // the signed day; loadTasks then replaces task with a full reload.
                task.setSignInResponse(data);
                showWeek(data);
                loadTasks();
            }
        });
    }

    private void signDay(SignInResponse.DaySignTasksBean day) {
        // The day's seq is a string parsed as an int; a non-numeric seq throws
        // NumberFormatException before any request is made.
        viewModel.doCheckIn(Integer.parseInt(day.getSeq()), new LiveRequestCallback<SignInResponse>(this) {
            @Override
            public void onSuccess(SignInResponse data) {
                // The dialog uses the signed day's icon, name and note, with the rewards from the
                // response (none when the response is null), and hides its bottom part.
                new XPopup.Builder(DailyTaskActivity.this)
                        .asCustom(new SignInSuccessDialog(DailyTaskActivity.this)
                                .setRewardIcon(day.getTaskIcon())
                                .setTaskName(day.getTaskName())
                                .setUserNote(day.getUserNote())
                                .setRewardList(data == null ? null : data.getRewardList())
                                .setBottomVisibility(View.GONE))
                        .show();
                // Refreshes after the dialog is shown, so the week and the tasks reflect the
                // signed day.
                refreshWeek();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShortMessage(msg);
            }
        });
    }
}
