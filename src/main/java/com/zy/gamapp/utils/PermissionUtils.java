package com.zy.gamapp.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: {@link #hasPermissions} checks, {@link #requestPermissions} asks the user
 * (through a view-less fragment that receives the system's answer) and tells the callback:
 * all granted, or refused. A refusal also reports which permissions may be explained and asked
 * again ({@link PermissionCallback#onExplainResult}) and which the user blocked for good, so only
 * the system settings can grant them ({@link PermissionCallback#onForwardToSettings}).
 */
public final class PermissionUtils {

    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    public static final String[] MIC_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    public static final String[] STORAGE_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String FRAGMENT_TAG = "permission_utils_request";

    /** The user's answer to a request. */
    public interface PermissionCallback {
        void onRequestSuccess();

        void onRequestFail();

        /** Refused, but may be asked again after an explanation. */
        void onExplainResult(List<String> deniedList);

        /** Refused for good: only the app's system settings page can grant these. */
        void onForwardToSettings(List<String> deniedList);
    }

    private PermissionUtils() {
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        if (hasPermissions(activity, permissions)) {
            callback.onRequestSuccess();
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = permissions;
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
    }

    public static void request(FragmentActivity activity, PermissionCallback callback, String... permissions) {
        requestPermissions(activity, callback, permissions);
    }

    /** Asks for the permissions once it is attached, hands the answer on, then removes itself. */
    public static final class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5E;
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null || permissions == null) {
                // Re-created by the system without its request: nothing to answer.
                remove();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> explain = new ArrayList<>();
            List<String> settings = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    continue;
                }
                if (shouldShowRequestPermissionRationale(names[i])) {
                    explain.add(names[i]);
                } else {
                    settings.add(names[i]);
                }
            }
            PermissionCallback cb = callback;
            callback = null;
            remove();
            if (names.length > 0 && explain.isEmpty() && settings.isEmpty()) {
                cb.onRequestSuccess();
                return;
            }
            cb.onRequestFail();
            if (!explain.isEmpty()) {
                cb.onExplainResult(explain);
            }
            if (!settings.isEmpty()) {
                cb.onForwardToSettings(settings);
            }
        }

        private void remove() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
