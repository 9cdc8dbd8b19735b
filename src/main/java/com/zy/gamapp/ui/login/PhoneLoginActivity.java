/*
 * Runs a phone-number and SMS-code login screen: it checks the number, asks the LoginPresenter to
 * send a code, and on the login tap fetches a token through CallbackDispatcher and hands it to the
 * presenter's login. The presenter answers through the LoginView callbacks here. Depending on the
 * callback, they dismiss the shared loading dialog and then go home, confirm and store the
 * account, open the profile page, show a ban dialog, or clear the code for another try. A
 * 60-second CountDownTimerHelper locks the resend control after each successful send. The phone
 * number saved on a confirmed login is prefilled on the next start.
 */
package com.zy.gamapp.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.gamapp.R;
import com.zy.gamapp.base.BaseActivity;
import com.zy.gamapp.base.LambdaClickListener;
import com.zy.gamapp.databinding.PhoneCodeViewBing;
import com.zy.gamapp.helper.CountDownTimerHelper;
import com.zy.gamapp.helper.DialogHelper;
import com.zy.gamapp.model.responseBean.BannedRecord;
import com.zy.gamapp.model.responseBean.LoginResponse;
import com.zy.gamapp.ui.home.HomeActivity;
import com.zy.gamapp.utils.PointReporter;
import com.zy.gamapp.utils.ThreadUtils;

import java.util.Map;

import login.LoginView;
import login.LoginPresenter;

import session.AppSessionManager;

import constants.LoginConstants;

import loading.LoadingDialog;

import callback.CallbackDefaults;
import callback.DialogCallback;
import callback.SimpleTextWatcher;

import common.CallbackDispatcher;
import analytics.EventReporter;

import me.jessyan.autosize.internal.CancelAdapt;

public class PhoneLoginActivity extends BaseActivity<PhoneCodeViewBing, LoginPresenter> implements LoginView, CancelAdapt   {

    public EditText phoneEditText;
    public Button loginButton;
    public EditText codeEditText;
    /**
     * Null until the first successful send; kept so a later send can destroy the running timer and
     * onDestroy can stop it.
     */
    public CountDownTimerHelper countDownTimer;
    public TextView getCodeTextView;
    /**
     * One dialog is shared by sending and logging in, with its message switched per action; every
     * result callback dismisses it.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void initPresenter() {
        // The null check means a repeated call keeps the first presenter instead of attaching a
        // second one.
        if (mPresenter == null) {
            mPresenter = new LoginPresenter();
            mPresenter.onAttach(this);
        }
    }
    public final void bindViews() {
        phoneEditText = findViewById(R.id.ed_phone);
        loginButton = findViewById(R.id.btn_login);
        codeEditText = findViewById(R.id.ed_code);
        getCodeTextView = findViewById(R.id.btn_get_code);
    }
    /**
     * Every listener forwards to click(v), so the real handling for all four views is the switch
     * on view id there.
     */
    public final void bindClickListeners() {
        findViewById(R.id.back_iv).setOnClickListener(new LambdaClickListener(this::onBackClick));
        findViewById(R.id.btn_get_code).setOnClickListener(new LambdaClickListener(this::onGetCodeClick));
        findViewById(R.id.btn_login).setOnClickListener(new LambdaClickListener(this::onLoginClick));
        findViewById(R.id.btn_code).setOnClickListener(new LambdaClickListener(this::onCodeClick));
    }

    private void onBackClick(View v) {
        click(v);
    }

    private void onGetCodeClick(View v) {
        click(v);
    }

    private void onLoginClick(View v) {
        click(v);
    }

    private void onCodeClick(View v) {
        click(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the watchers and prefill below, which use the view fields it assigns.
        bindViews();
        bindClickListeners();
        SoftKeyBoardUtil.getInstance().calculateHeight(this);
        mBinding.welcomeTv.setText("欢迎登录"+getString(R.string.app_name));
        phoneEditText.addTextChangedListener(new SimpleTextWatcher(this::onPhoneTextChanged));

        codeEditText.addTextChangedListener(new TextWatcher() {
            // Offset where the latest edit began, captured before the text changes so
            // afterTextChanged can tell typing at the end from edits further back.
            private int editStart;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Stores the start offset of the pending edit; the length check in afterTextChanged
                // reads it.
                editStart = start;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // 输入第4位验证码时自动登录
                    if (s.length() == 4) {
                        // Typing the 4th digit gives start 3, and pasting four digits into an
                        // empty field gives start 0, so both log in. Deleting the 5th character of
                        // a 5-digit code gives start 4, so it does not log in.
                        if(editStart<4) {
                            loginButton.performClick();
                        }

                    }
                    // Any non-empty code enables the button, so a short code can still be
                    // submitted by hand.
                    loginButton.setEnabled(true);
                    loginButton.setAlpha(1.0f);
                } else {
                    loginButton.setEnabled(false);
                    loginButton.setAlpha(0.5f);

                }
            }
        });
        loadingDialog = new LoadingDialog(this);
        // Starts disabled because the code field is empty; the code watcher is the only place that
        // enables it.
        loginButton.setEnabled(false);
        loginButton.setAlpha(0.5f);


        // Written in the login confirm dialog's confirm handler, so the number from the last
        // confirmed login is prefilled.
        String loginPhone = SPUtils.getInstance().getString("sp_login_phone");
        if (!StringUtils.isEmpty(loginPhone)) {
            phoneEditText.setText(loginPhone);
            phoneEditText.setSelection(loginPhone.length());
            // Focus is dropped from the prefilled field, while the delayed call below still raises
            // the keyboard on it.
            phoneEditText.clearFocus();
        }
        // The 200 ms delay gives the window time to be ready before the soft keyboard is
        // requested.
        ThreadUtils.runOnUiThreadDelayed(this::showKeyboardOnStart, 200);
        PointReporter.INSTANCE.reportPage("login_phone_page");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    private void onPhoneTextChanged(Editable editable) {
        int length = editable.length();
        // Eleven characters is treated as a complete number, so the keyboard is hidden once it is
        // reached.
        if (length == 11) {
            hideKeyboard();
        }
    }

    private void showKeyboardOnStart() {
        KeyboardUtils.showSoftInput(phoneEditText);
    }


    /**
     * Receives the token produced by CallbackDispatcher.fetchToken in startLogin and passes it
     * with this view to the presenter.
     */
    private void loginWithToken(String antiCheatToken) {
        mPresenter.login(this, antiCheatToken);
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.btn_login:
                hideKeyboard();
                if (loadingDialog != null) {
                    loadingDialog.setMessage("登录中");
                    loadingDialog.show();
                }
                // Disables the login button for a while so repeated taps do not start overlapping
                // logins.
                CallbackDispatcher.disableTemporarily(mBinding.btnLogin, CallbackDispatcher.DEFAULT_DURATION);
                startLogin();
                break;
            case R.id.btn_get_code:
                // Empty input is checked before the format check so the user gets the more
                // specific message. Each failure is reported as a login_phonecode_click fail event
                // with the shown message.
                if (StringUtils.isEmpty(getPhoneNumber())) {
                    showMessage("请输入手机号码");
                    Map<String, Object> data = new ArrayMap<>();
                    data.put("result", "fail");
                    data.put("result_detail", "请输入手机号码");
                    PointReporter.INSTANCE.reportEvent("login_phonecode_click", data);
                    return;
                }
                if (!RegexUtils.isMobileExact(getPhoneNumber())) {
                    showMessage("请输入正确的电话号码");
                    Map<String, Object> data = new ArrayMap<>();
                    data.put("result", "fail");
                    data.put("result_detail", "请输入正确的电话号码");
                    PointReporter.INSTANCE.reportEvent("login_phonecode_click", data);
                    return;
                }
                if (loadingDialog != null) {
                    loadingDialog.setMessage("发送中");
                    loadingDialog.show();
                }
                mPresenter.sendVerifyCode(this);
                break;
            // Unlike btn_get_code, this path reports no events and shows no loading dialog. It
            // sends the code and reveals the code entry row and the login button in the same step.
            case R.id.btn_code:
                if (StringUtils.isEmpty(getPhoneNumber())) {
                    showMessage("请输入手机号码");
                    return;
                }
                if (!RegexUtils.isMobileExact(getPhoneNumber())) {
                    showMessage("请输入正确的电话号码");
                    return;
                }

                mPresenter.sendVerifyCode(this);
                mBinding.btnCode.setVisibility(View.GONE);
                mBinding.verifyCodeLl.setVisibility(View.VISIBLE);
                mBinding.btnLogin.setVisibility(View.VISIBLE);
                break;
        }
    }



    /**
     * The login runs in two steps: fetch a token, then call loginWithToken with it.
     */
    public void startLogin() {
        CallbackDispatcher.fetchToken(this::loginWithToken);
    }


    @Override
    public void onSendCodeSuccess() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        EventReporter.getInstance().onEvent(this, "send_verifyCode_success");
        ToastUtil.toastShortMessage("已发送");
        getCodeTextView.setTextColor(Color.parseColor("#8C000000"));
        getCodeTextView.setText("重新发送");
        // The resend control stays unclickable until the countdown's finish listener restores it.
        getCodeTextView.setClickable(false);
        mBinding.countdownTv.setVisibility(View.VISIBLE);
        // Destroys any earlier timer so two countdowns never write to the same label.
        if (countDownTimer != null) {
            countDownTimer.onDestroy();
        }
        (countDownTimer = CountDownTimerHelper.create().setMillisInFuture(1000 * 60).setCountDownInterval(1000).setOnFinishListener(new CountDownTimerHelper.CountDownFinishListener() {
            @Override
            public void onFinish() {
                // Ends the 60 s lock: resend is clickable again, the countdown label is hidden and
                // the text colour changes back.
                getCodeTextView.setClickable(true);
                mBinding.countdownTv.setVisibility(View.GONE);
                mBinding.btnGetCode.setTextColor(Color.parseColor("#FF6BC1"));
            }
        }).setOnTickListener(new CountDownTimerHelper.CountDownTickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated; for example, 59500 ms left shows 59.
                int seconds = ((int) millisUntilFinished) / 1000;
                mBinding.countdownTv.setText("" + seconds);
                mBinding.countdownTv.setVisibility(View.VISIBLE);
            }
        })).start();

    }

    @Override
    public void onSendCodeFailed(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        EventReporter.getInstance().onEventWithDetail(this, "send_verifyCode_fail", message);
        ToastUtil.toastShortMessage(message);
    }

    @Override
    public String getVerifyCode() {
        return codeEditText.getText().toString();
    }

    @Override
    public void onLoginSuccess() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        AppSessionManager.getInstance().onLoggedIn();
        startActivity(HomeActivity.newIntent(this));
        finish();
    }

    @Override
    public void onLoginResponse(final String loginHint, final LoginResponse loginResponse) {
        // Shows the given hint in a confirm dialog; only on confirm are the account fields saved
        // and the user sent home.
        loadingDialog.dismiss();
        DialogHelper.getInstance().showLoggingOutDialog(this,
                loginHint, new DialogCallback() {
                    @Override
                    public void cancel() {
                        CallbackDefaults.cancel(this);
                    }

                    @Override
                    public void onConfirm(Object object) {
                        // Copies the session fields from the response into UserInfo, then saves
                        // the real-name flag, login type, phone and file hosts in SPUtils.
                        UserInfo.getInstance().setUserId(String.valueOf(loginResponse.getUserId()));
                        UserInfo.getInstance().setUserSig(loginResponse.getSinVal());
                        UserInfo.getInstance().setToken(loginResponse.getToken());
                        UserInfo.getInstance().setRegData(loginResponse.getRegDate());

                        UserInfo.getInstance().setNewUserFlag(loginResponse.getNewUserFlag());

                        UserInfo.getInstance().setPhone(getPhoneNumber());
                        SPUtils.getInstance().put("sp_is_real_name", loginResponse.isRealNameAuthPassed());
                        SPUtils.getInstance().put("sp_last_login", LoginConstants.LOGIN_TYPE_PHONE);
                        SPUtils.getInstance().put("sp_login_phone", getPhoneNumber());
                        SPUtils.getInstance().put("sp_url_cos_head", loginResponse.getCosFileHost());
                        SPUtils.getInstance().put("sp_url_cos_source_head", loginResponse.getGetSourceHost());
                        // A gender of 0 leaves UserInfo's gender unchanged, 1 maps to "man", and
                        // any other value to "women".
                        if (loginResponse.getUserGender() != 0) {
                            UserInfo.getInstance().setGender(loginResponse.getUserGender() == 1 ? "man" : "women");
                        }
                        // Runs the normal success path: session start, home screen, then this
                        // activity finishes.
                        onLoginSuccess();
                    }

                    @Override
                    public void onDismiss() {
                        CallbackDefaults.onDismiss(this);
                    }
                });
    }

    @Override
    public void onRegisterSuccess() {
        EventReporter.getInstance().onEvent(this, "phone_register_success");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        LogUtils.e("进入完善资料页");
        // After registration the user goes to the profile page instead of home, and this screen
        // finishes.
        PerfectPersonDataActivity.start(this);
        finish();
    }

    @Override
    public void onRegisterFailed(String message) {
        // Only the event is reported and the dialog is dismissed; the entered code stays, so the
        // user can tap login again.
        EventReporter.getInstance().onEventWithDetail(this, "phone_register_fail", message);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public String getPhoneNumber() {
        // Trimmed so leading or trailing spaces do not break the empty check or the mobile-number
        // regex.
        return phoneEditText.getText().toString().trim();
    }

    @Override
    public void onAccountBanned(final BannedRecord bannedRecord) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        DialogHelper.getInstance().showBannedDialog(this, bannedRecord, new DialogCallback<Object>() {
            @Override
            public void cancel() {
                // Cancelling the ban dialog closes every activity and ends the process, so the
                // user cannot continue past a ban.
                ActivityUtils.finishAllActivities();
                System.exit(0);
            }

            @Override
            public void onConfirm(Object obj) {
            }

            @Override
            public void onDismiss() {
            }
        });
    }
    @Override
    public void onLoginRetry() {
        // The keyboard is hidden first; resetViewState then clears the code and moves focus back
        // to the code field.
        hideKeyboard();
        resetViewState();
    }

    /** Back to entering the code: the loading dialog goes and the refused code is cleared. */
    private void resetViewState() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        codeEditText.setText("");
        codeEditText.requestFocus();
    }


    @Override
    public void onDestroy() {
        SoftKeyBoardUtil.getInstance().cleanRootView();
        super.onDestroy();
        // The timer is cancelled and its listeners cleared before release, so a tick or finish no
        // longer writes to this screen's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.clearListeners();
            countDownTimer.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        KeyboardUtils.hideSoftInput(phoneEditText);
    }
}
