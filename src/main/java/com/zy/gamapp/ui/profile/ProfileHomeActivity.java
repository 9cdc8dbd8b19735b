/*
 * Builds the profile home from the shared form layout: a title with name, age and avatar URL, the
 * save button reused as the interview submit, an action button that picks a new avatar, and links
 * to the other profile screens. An avatar goes from the picker to presenter.uploadAvatar and then
 * to onUploadSuccess, which stores the URL with updateUser. onUserUpdated then reloads the profile
 * so the title shows it. Today's task groups go into the same list as the links.
 */
package com.zy.gamapp.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zy.gamapp.R;
import com.zy.gamapp.business.DailyWholeData;
import com.zy.gamapp.business.Group;
import com.zy.gamapp.business.TaskItem;
import com.zy.gamapp.model.responseBean.UserProfileInfoResponse;
import com.zy.gamapp.network.model.responseBean.BaseResponse;
import com.zy.gamapp.ui.dynamic.ViewActivity;

import java.util.List;

import app.mvp.HomePresenter;
import app.mvp.HomeView;

/**
 * The reader's profile home: name and avatar (upload a new one), today's tasks, the interview
 * submit, and the ways to the other profile screens.
 */
public class ProfileHomeActivity extends ViewActivity implements HomeView {
    static final int PICK_AVATAR = 1;
    public final HomePresenter presenter = new HomePresenter();

    public static Intent newIntent(Context context) {
        return new Intent(context, ProfileHomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_form);
        presenter.onAttach(this);
        findViewById(R.id.form_input).setVisibility(View.GONE);
        text(R.id.form_save, getString(R.string.profile_submit_interview));
        // The interview is submitted with an empty parameter map; onInterviewSubmitted relabels
        // this button when the presenter reports it.
        onClick(R.id.form_save, v -> presenter.submitInterview(this, new ArrayMap<>()));
        text(R.id.form_action, getString(R.string.profile_upload_avatar)).setVisibility(View.VISIBLE);
        onClick(R.id.form_action, v -> pick("image/*", PICK_AVATAR));
        // The links are added before loadDailyData is called. showDailyData inserts its rows at
        // index 0, so those rows sit above the links.
        link(R.string.profile_edit, UserProfileActivity.class);
        link(R.string.profile_account, UserInfoActivity.class);
        link(R.string.profile_interview, InterviewActivity.class);
        link(R.string.profile_album, PhotoAlbumActivity.class);
        link(R.string.profile_voice, VoiceSignActivity.class);
        presenter.loadUserProfile(this);
        presenter.loadDailyData(this);
    }

    private void link(int title, Class<?> screen) {
        TextView view = new TextView(this);
        view.setText(title);
        view.setPadding(0, 16, 0, 16);
        view.setOnClickListener(v -> startActivity(new Intent(this, screen)));
        ((LinearLayout) findViewById(R.id.form_list)).addView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful avatar pick goes on; onUploadSuccess hides the loading shown next.
        if (requestCode != PICK_AVATAR || resultCode != RESULT_OK) return;
        showLoading(getString(R.string.profile_uploading));
        presenter.uploadAvatar(pickedFile(data));
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showUserProfile(UserProfileInfoResponse userProfile) {
        // The title holds the profile_name text, formatted with nickname and age, with the avatar
        // URL on a second line.
        text(R.id.form_title, getString(R.string.profile_name, userProfile.getNickName(), userProfile.getAge()) + "\n" + userProfile.getHeadImg());
    }

    @Override
    public void onUploadSuccess(String url) {
        hideLoading();
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("headImg", url);
        presenter.updateUser(this, map);
    }

    @Override
    public void onUserUpdated(BaseResponse response) {
        presenter.loadUserProfile(this);
    }

    @Override
    public void onUpdateError(String errorMessage) {
        showMessage(errorMessage);
    }

    @Override
    public void onInterviewSubmitted() {
        text(R.id.form_save, getString(R.string.profile_interview_submitted));
    }

    @Override
    public void showDailyData(DailyWholeData dailyWholeData) {
        LinearLayout list = findViewById(R.id.form_list);
        // Each group becomes one line: its name followed by its task names, each after a dot
        // separator. A group with no entry in getGroupTask shows only its name.
        for (Group group : dailyWholeData.getGroupList()) {
            List<TaskItem> tasks = dailyWholeData.getGroupTask().get(group.getGroupId());
            StringBuilder line = new StringBuilder(group.getGroupName());
            if (tasks != null) for (TaskItem task : tasks) line.append(" · ").append(task.getTaskName());
            TextView view = new TextView(this);
            view.setText(line);
            // Inserting at index 0 puts each line before the ones added earlier, so groups A then
            // B show as B above A, and both above the links.
            list.addView(view, 0);
        }
    }
}
