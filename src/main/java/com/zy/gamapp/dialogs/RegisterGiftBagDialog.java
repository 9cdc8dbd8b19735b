/*
 * Fills the shared BaseXpopup with a fixed title, two button texts and a message built from the
 * two free counts. Each count setter rebuilds the message and returns the dialog, so calls can be
 * chained in any order.
 */
package com.zy.gamapp.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import callback.DialogCallback;

/**
 * Shown when a new user leaves profile completion: the gift that completing it brings (free
 * messages and calls). Confirm goes back to the form; cancel leaves.
 */
public class RegisterGiftBagDialog extends BaseXpopup {

    private int freeTextNum;
    private int freeCallNum;

    public RegisterGiftBagDialog(@NonNull Context context) {
        super(context);
        setTitle("新人礼包待领取");
        setConfirmText("继续完善");
        setCancelText("残忍离开");
        applyContent();
    }

    public RegisterGiftBagDialog setFreeTextNum(int freeTextNum) {
        this.freeTextNum = freeTextNum;
        applyContent();
        return this;
    }

    public RegisterGiftBagDialog setFreeCallNum(int freeCallNum) {
        this.freeCallNum = freeCallNum;
        applyContent();
        return this;
    }

    public RegisterGiftBagDialog setClickCallBack(DialogCallback<Object> callback) {
        setOnBtnClickListener(new OnBtnClickListener() {
            @Override
            public void onConfirm() {
                // There is no value to hand over, so null goes to onConfirm.
                callback.onConfirm(null);
            }

            @Override
            public void cancel() {
                callback.cancel();
            }
        });
        return this;
    }

    private void applyContent() {
        // With freeTextNum 3 and freeCallNum 10 the message reads 完善资料即可领取 3 条免费私信和 10 分钟免费通话;
        // before the setters run, both counts show 0.
        setContent("完善资料即可领取 " + freeTextNum + " 条免费私信和 " + freeCallNum + " 分钟免费通话");
    }
}
