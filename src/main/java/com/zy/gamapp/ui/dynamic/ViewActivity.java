/*
 * Supplies the BaseView callbacks shared by the moment and profile screens, plus small view and
 * file-pick helpers. At most one loading dialog is held at a time: showLoading dismisses any
 * earlier one first, and onError and onDestroy dismiss it so it does not outlive the screen. pick
 * and pickedFile work as a pair. A subclass starts a pick, then passes the Intent it receives in
 * onActivityResult to pickedFile, which copies the file into the cache directory.
 */
package com.zy.gamapp.ui.dynamic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.gamapp.base.BaseView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The BaseView basics of the moment and profile screens: a toast and a loading dialog. */
public abstract class ViewActivity extends AppCompatActivity implements BaseView {
    private Dialog loadingDialog;

    @Override
    public void showMessage(String message) {
        // Null or empty messages show no toast, so callers can pass server text without checking
        // it.
        if (!TextUtils.isEmpty(message)) ToastUtil.toastShortMessage(message);
    }

    @Override
    public void onError(String message) {
        hideLoading();
        showMessage(message);
    }

    @Override
    public void showLoading(String message) {
        hideLoading();
        // The dialog is not cancelable, so it stays until hideLoading, onError or onDestroy
        // removes it.
        loadingDialog = new AlertDialog.Builder(this).setMessage(message).setCancelable(false).show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
        // The field is cleared even when it was already null, so repeated calls do nothing.
        loadingDialog = null;
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }

    protected TextView text(int id, CharSequence value) {
        // This throws NullPointerException if the id is not in the current layout.
        TextView view = findViewById(id);
        view.setText(value);
        return view;
    }

    protected void onClick(int id, View.OnClickListener listener) {
        findViewById(id).setOnClickListener(listener);
    }

    /** Asks for a file of [mimeType]; the pick comes back to onActivityResult with [requestCode]. */
    protected void pick(String mimeType, int requestCode) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType), requestCode);
    }

    /** A picked file copied into the cache (uploads read a File), or null. */
    protected File pickedFile(Intent data) {
        if (data == null || data.getData() == null) return null;
        // The millisecond timestamp gives each pick its own file name in the cache directory.
        File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis());
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return file;
        } catch (Exception e) {
            // Any open or copy failure returns null, including a null stream from the resolver,
            // which throws on the first read.
            return null;
        }
    }
}
