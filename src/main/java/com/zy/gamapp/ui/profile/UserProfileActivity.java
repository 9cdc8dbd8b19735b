/*
 * Edits the profile's signature. onCreate asks the presenter for the profile, showUserProfile
 * fills the input with its sign, and the save button sends the input's text under "sign" through
 * updateUser. onProfileUpdated shows a saved message and does not reload, so the input keeps what
 * was typed.
 */
package com.zy.gamapp.ui.profile;

import android.os.Bundle;
import android.util.ArrayMap;
import android.widget.EditText;

import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.UserProfileInfoResponse;
import com.zy.gamapp.ui.dynamic.ViewActivity;

import app.mvp.UserProfilePresenter;
import app.mvp.UserProfileView;

/** The profile's signature line, loaded and saved. */
public class UserProfileActivity extends ViewActivity implements UserProfileView {
    public final UserProfilePresenter presenter = new UserProfilePresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_form);
        presenter.onAttach(this);
        text(R.id.form_title, getString(R.string.profile_edit));
        // Each tap reads the input at that moment, so an empty input sends an empty sign.
        onClick(R.id.form_save, v -> {
            ArrayMap<String, Object> map = new ArrayMap<>();
            map.put("sign", ((EditText) findViewById(R.id.form_input)).getText().toString());
            showLoading(getString(R.string.profile_save));
            presenter.updateUser(this, map);
        });
        presenter.loadUserProfile(this);
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showUserProfile(UserProfileInfoResponse responseBean) {
        ((EditText) findViewById(R.id.form_input)).setText(responseBean.getSign());
    }

    @Override
    public void onProfileUpdated() {
        showMessage(getString(R.string.profile_saved));
    }
}
