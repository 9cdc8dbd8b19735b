package com.zy.gamapp.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the MVP fragments: inflates {@link #getLayoutId()} through data binding
 * ({@link #dataBinding}), lets the subclass create its presenter in {@link #bindPresenter()}
 * (in onCreate), calls {@link #butterknife(View)} once the view exists, {@link #onFragmentResume()}
 * whenever the fragment is resumed and visible, and registers on the EventBus from onStart to
 * onDestroy when {@link #openEventBus()} says so. Clicks can be routed to {@link #onClick(View)}.
 */
public abstract class BaseFragment<VB extends ViewDataBinding, P extends BasePresenter<?>> extends Fragment
        implements BaseView, View.OnClickListener {

    protected VB dataBinding;
    protected P presenter;
    /** Main-thread handler for delayed work; its callbacks are dropped in onDestroy. */
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog loadingDialog;

    /** The layout this fragment shows. */
    public abstract int getLayoutId();

    /** Creates and attaches {@link #presenter}; called once in onCreate. */
    public void bindPresenter() {
    }

    public boolean isPresenterEmpty() {
        return presenter == null;
    }

    /** Whether this fragment subscribes to the EventBus (it then needs a subscriber method). */
    public boolean openEventBus() {
        return false;
    }

    /** Called with the fragment's view right after it is created, to look up its views. */
    public void butterknife(View view) {
    }

    /** Called each time the fragment is resumed while shown, and when it is shown again. */
    public void onFragmentResume() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return dataBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        butterknife(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (openEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onFragmentResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            onFragmentResume();
        }
    }

    @Override
    public void onDestroy() {
        if (openEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideLoading();
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.onDetach();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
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
        if (getContext() == null || !isAdded()) {
            return;
        }
        hideLoading();
        loadingDialog = new AlertDialog.Builder(requireContext()).setMessage(message).setCancelable(false).create();
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
