/*
 * Shows account information: the nickname in the input, saved through updateUser, and, after a
 * token check, a title made from profile_vip with yes or no. onCreate starts the token check and
 * the profile load together. A save shows a message and reloads the profile, so the input then
 * shows the stored nickname.
 */
package com.zy.gamapp.ui.profile;

import android.os.Bundle;
import android.provider.Settings;
import android.util.ArrayMap;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.liteav.login.UserInfo;
import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.UserProfileInfoResponse;
import com.zy.gamapp.ui.dynamic.ViewActivity;

import app.mvp.UserInfoPresenter;
import app.mvp.UserInfoView;

/** Account information: the token check with the account's flags, and the nickname to edit. */
public class UserInfoActivity extends ViewActivity implements UserInfoView {
    public final UserInfoPresenter presenter = new UserInfoPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_form);
        presenter.onAttach(this);
        onClick(R.id.form_save, v -> {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("nickName", ((EditText) findViewById(R.id.form_input)).getText().toString());
            presenter.updateUser(this, map);
        });
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is sent as an empty string.
        presenter.checkToken(this, deviceId == null ? "" : deviceId, 1);
        presenter.loadUserProfile(this);
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showUserProfile(UserProfileInfoResponse userProfile) {
        ((EditText) findViewById(R.id.form_input)).setText(userProfile.getNickName());
    }

    @Override
    public void onUserUpdated() {
        showMessage(getString(R.string.profile_saved));
        presenter.loadUserProfile(this);
    }

    @Override
    public void onCheckTokenSuccess() {
        // The flag comes from the SharedPreferences store named after the current user id, not
        // from the token reply, so it shows whatever was last stored under sp_is_vip; a missing
        // key reads as false.
        boolean vip = SPUtils.getInstance(UserInfo.getInstance().getUserId()).getBoolean("sp_is_vip");
        text(R.id.form_title, getString(R.string.profile_vip, getString(vip ? R.string.profile_yes : R.string.profile_no)));
    }
}
