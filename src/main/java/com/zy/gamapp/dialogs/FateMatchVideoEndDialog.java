/*
 * Shows the red packet's diamonds as the title and its text as the body; the confirm button either
 * claims the packet or just closes the popup. The display setters are read only in onCreate, so
 * they must run before the popup is shown, while the request setters are read when the button is
 * tapped. A claim goes through LiveRequestHelper.request with the stored code, key and map. On
 * success it toasts and closes; on failure it toasts the server's message and leaves the popup
 * open, so it can be tapped again.
 */
package com.zy.gamapp.dialogs;

import android.content.Context;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.gamapp.R;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;

/**
 * The red packet after a fate-match video: its text and diamonds; "领取" claims it itself with the
 * request it was given (request code, the parameters' key and the parameters).
 */
public class FateMatchVideoEndDialog extends CenterPopupView {

    private String redContent;
    private String redDiamond;
    private int requestCode;
    /**
     * Defaults to 0, so unless setInterfaceType(1) is called the button only closes the popup.
     */
    private int interfaceType;
    private String requestKey;
    private ArrayMap<String, Object> arrayMap;

    public FateMatchVideoEndDialog(@NonNull Context context) {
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
        TextView title = root.findViewById(R.id.tv_dialog_title);
        // The diamond count is shown as given, followed by 钻石; e.g. "50" shows 50钻石.
        title.setText(redDiamond + "钻石");
        title.setVisibility(VISIBLE);
        ((TextView) root.findViewById(R.id.tv_dialog_content)).setText(redContent);
        TextView confirm = root.findViewById(R.id.tv_dialog_confirm);
        confirm.setText("领取");
        confirm.setOnClickListener(v -> claim());
    }

    /** Interface type 1 claims through the app's request (the only kind there is). */
    private void claim() {
        if (interfaceType != 1) {
            dismiss();
            return;
        }
        // The reply is read as a plain Object; only success or failure matters, not its content.
        LiveRequestHelper.request(this, requestCode, requestKey, arrayMap, Object.class, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                ToastUtil.toastShortMessage("领取成功");
                dismiss();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.toastShortMessage(msg);
            }
        });
    }

    public void setRedContent(String redContent) {
        this.redContent = redContent;
    }

    public void setRedDiamond(String redDiamond) {
        this.redDiamond = redDiamond;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setInterfaceType(int interfaceType) {
        this.interfaceType = interfaceType;
    }

    public void setRequestKey(String requestKey) {
        this.requestKey = requestKey;
    }

    public void setArrayMap(ArrayMap<String, Object> arrayMap) {
        this.arrayMap = arrayMap;
    }
}
