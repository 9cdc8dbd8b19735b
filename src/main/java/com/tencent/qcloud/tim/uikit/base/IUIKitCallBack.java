package com.tencent.qcloud.tim.uikit.base;

/** The outcome of a UI-kit operation. */
public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
