package com.zy.gamapp.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.blankj.utilcode.util.KeyboardUtils;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * Base of the MVP screens: sets the layout named by {@link #getLayoutId()} as the content view
 * through data binding ({@link #mBinding}), lets the subclass create and attach its presenter in
 * {@link #initPresenter()}, and detaches it in onDestroy. It also gives every screen the
 * {@link BaseView} basics: a toast for messages and errors, and a simple loading dialog.
 */
public abstract class BaseActivity<VB extends ViewDataBinding, P extends BasePresenter<?>>
        extends AppCompatActivity implements BaseView {

    protected VB mBinding;
    protected P mPresenter;
    private Dialog loadingDialog;

    /** The layout this screen shows. */
    public abstract int getLayoutId();

    /** Creates and attaches {@link #mPresenter}; called once in onCreate, after the layout is set. */
    public void initPresenter() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        if (mBinding != null) {
            mBinding.unbind();
        }
        super.onDestroy();
    }

    /** Hides the soft keyboard from this screen. */
    public void hideKeyboard() {
        KeyboardUtils.hideSoftInput(this);
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.toastShortMessage(message);
        }
    }

    @Override
    public void onError(String message) {
        showMessage(message);
    }

    @Override
    public void showLoading(String message) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        hideLoading();
        loadingDialog = new AlertDialog.Builder(this).setMessage(message).setCancelable(false).create();
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
