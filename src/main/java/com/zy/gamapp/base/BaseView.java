package com.zy.gamapp.base;

/**
 * What every MVP view offers its presenter: messages, errors and a loading state.
 * BaseActivity and BaseFragment implement it with a toast and a loading dialog.
 */
public interface BaseView {

    void showMessage(String message);

    void onError(String message);

    void showLoading(String message);

    void hideLoading();
}
