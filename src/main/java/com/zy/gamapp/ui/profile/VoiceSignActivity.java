/*
 * Shows the current voice signature URL in the title and publishes a new one. The save button
 * opens an audio picker, and the picked file is uploaded through CosUploader. The returned URL is
 * submitted with submitVoiceSign, after which onVoiceSignSuccess puts that URL in the title. The
 * presenter is attached in onCreate and detached in onDestroy.
 */
package com.zy.gamapp.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.VoiceSignSimpleResponse;
import com.zy.gamapp.ui.dynamic.ViewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.mvp.VoiceSignPresenter;
import app.mvp.VoiceSignView;
import upload.CosUploader;

/** The voice signature: the one on file, and a recording to publish (uploaded, then published). */
public class VoiceSignActivity extends ViewActivity implements VoiceSignView {
    static final int PICK_VOICE = 3;
    public final VoiceSignPresenter presenter = new VoiceSignPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_form);
        presenter.onAttach(this);
        findViewById(R.id.form_input).setVisibility(View.GONE);
        text(R.id.form_save, getString(R.string.profile_publish_voice));
        // With the input hidden, this button only starts the pick; it has no text to save.
        onClick(R.id.form_save, v -> pick("audio/*", PICK_VOICE));
        presenter.loadVoiceSign(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = pickedFile(data);
        if (requestCode != PICK_VOICE || resultCode != RESULT_OK || file == null) return;
        showLoading(getString(R.string.profile_uploading));
        CosUploader.getInstance().uploadFile(file, new UploadToUi(this, url -> {
            // UploadToUi has just hidden the upload's loading, so it is shown again for the
            // publish; onVoiceSignSuccess hides it.
            showLoading(getString(R.string.profile_uploading));
            Map<String, Object> params = new HashMap<>();
            params.put("voiceUrl", url);
            presenter.submitVoiceSign(this, params);
        }));
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void onVoiceSignSuccess(Map<String, Object> params) {
        hideLoading();
        // The title takes the URL from the parameters passed back, not from a reload; a missing
        // key shows as the text null.
        text(R.id.form_title, String.valueOf(params.get("voiceUrl")));
    }

    @Override
    public void showVoiceSign(VoiceSignSimpleResponse voiceSignSimpleResponse) {
        String url = voiceSignSimpleResponse.getVoiceUrl();
        // A null or empty URL shows the profile_no_voice text instead.
        text(R.id.form_title, TextUtils.isEmpty(url) ? getString(R.string.profile_no_voice) : url);
    }
}
