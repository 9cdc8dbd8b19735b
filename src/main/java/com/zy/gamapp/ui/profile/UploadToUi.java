/*
 * Adapts CosUploader's callback for the profile screens. Both success forms end in a single URL
 * handed to the Uploaded lambda, and success and failure first hide the screen's loading on its
 * main thread.
 */
package com.zy.gamapp.ui.profile;

import com.zy.gamapp.ui.dynamic.ViewActivity;

import java.util.List;

import upload.CosUploader;

/** Brings an upload's outcome to the screen's main thread: the URL on success, a message on failure. */
final class UploadToUi implements CosUploader.UploadCallback {
    interface Uploaded {
        void onUploaded(String url);
    }

    private final ViewActivity screen;
    private final Uploaded uploaded;

    UploadToUi(ViewActivity screen, Uploaded uploaded) {
        this.screen = screen;
        this.uploaded = uploaded;
    }

    @Override
    public void cosUploadSuccess(List<String> urlList) {
        // Only the first URL of a multi-URL result is used; an empty list reaches neither the
        // lambda nor hideLoading.
        if (!urlList.isEmpty()) cosUploadSuccess(urlList.get(0));
    }

    @Override
    public void cosUploadSuccess(String url) {
        screen.runOnUiThread(() -> {
            screen.hideLoading();
            uploaded.onUploaded(url);
        });
    }

    @Override
    public void cosUploadFail() {
        screen.runOnUiThread(() -> {
            screen.hideLoading();
            screen.showMessage("上传失败");
        });
    }
}
