package com.zy.gamapp.dialogs;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.core.CenterPopupView;
import com.zy.gamapp.R;

import oj.DialogCallback;

/**
 * Says why the app asks for the location before the system asks: "去开启" hands "location" to the
 * callback (which then asks the system), "暂不" only closes the tip.
 */
public class PermissionTipDialog extends CenterPopupView {

    public static final String FLAG_LOCATION = "location";

    private DialogCallback<String> clickCallBack;

    public PermissionTipDialog(@NonNull AppCompatActivity activity) {
        super(activity);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_permission_tip;
    }

    public void setClickCallBack(DialogCallback<String> clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View root = getPopupImplView();
        root.findViewById(R.id.permission_tip_cancel).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.permission_tip_open).setOnClickListener(v -> {
            if (clickCallBack != null) {
                clickCallBack.onResult(FLAG_LOCATION);
            }
        });
    }
}
