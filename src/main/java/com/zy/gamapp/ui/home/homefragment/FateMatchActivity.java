/*
 * Shows the fate-match screen and hands its buttons to HomeFatePresenter, which answers through
 * the FateMatchView methods that fill the price, state, balance and camera texts. onCreate
 * attaches the presenter, wires the clicks, registers with EventBus, and then requests the info,
 * state and balance. Match results arrive separately as EventBus events of type 138. A
 * FateMatchResponse payload refreshes the state and balance, an int value of -2 opens the recharge
 * sheet, and anything else shows the failed state. onDestroy undoes the registration and the
 * attach.
 */
package com.zy.gamapp.ui.home.homefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.gamapp.R;
import com.zy.gamapp.helper.FateMatchHelper;
import com.zy.gamapp.model.responseBean.FateMatchResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import loading.LoadingDialog;

/**
 * The fate-match screen: the price and the camera setting, the diamond balance, the match popup
 * ("开启匹配" runs the match with the anti-cheat token; its result arrives as event 138), a direct
 * start button, and the camera switch. Too few diamonds open the recharge sheet.
 */
public class FateMatchActivity extends AppCompatActivity implements FateMatchView {

    /** The event FateMatchHelper posts with a match result, or -1 (failed) / -2 (no diamonds). */
    public static final int EVENT_MATCH_RESULT = 138;

    /**
     * Attached in onCreate and detached in onDestroy, so its callbacks only reach this screen
     * while it exists.
     */
    private final HomeFatePresenter presenter = new HomeFatePresenter();
    private TextView infoView;
    private TextView stateView;
    private TextView balanceView;
    private TextView faceView;
    /**
     * This is the last camera setting reported to onOpenFaceChanged, and it is false until the
     * info arrives. The toggle passes it to the presenter as the current value.
     */
    private boolean openFace;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fate_match);
        infoView = findViewById(R.id.fate_info);
        stateView = findViewById(R.id.fate_state_text);
        balanceView = findViewById(R.id.fate_balance);
        faceView = findViewById(R.id.fate_face);
        // The view must be attached before the requests below are made, so their answers have a
        // target.
        presenter.onAttach(this);
        findViewById(R.id.fate_start).setOnClickListener(v -> presenter.requestFateMatch(this));
        faceView.setOnClickListener(v -> presenter.toggleOpenFace(this, openFace));
        // Registration comes before any request, so a match result posted as an event cannot
        // arrive unheard.
        EventBus.getDefault().register(this);
        presenter.requestFateInfo(this);
        presenter.requestFateState(this);
        presenter.requestDiamondBalance(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        hideLoading();
        presenter.onDetach();
        super.onDestroy();
    }

    /**
     * Delivery on the main thread lets the handler set view text directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getType() != EVENT_MATCH_RESULT) {
            return;
        }
        // A response object is checked first; -2 is only looked at when there is none. For
        // example, no object and an int value of -1 shows fate_state_failed.
        if (event.getObjValue() instanceof FateMatchResponse) {
            onMatchResult((FateMatchResponse) event.getObjValue());
        } else if (event.getIntValue() == -2) {
            onMatchUnavailable();
        } else {
            stateView.setText(R.string.fate_state_failed);
        }
    }

    @Override
    public void onFateInfoResult(FateMatchResponse info) {
        infoView.setText(getString(R.string.fate_price, info.getPrice()));
        onOpenFaceChanged(info.isOpenFace());
        // The popup uses the server's tips when they are non-empty, and otherwise fate_popup
        // formatted with the price.
        presenter.showMatchPopup(this, TextUtils.isEmpty(info.getTips()) ? getString(R.string.fate_popup, info.getPrice()) : info.getTips());
    }

    @Override
    public void onFateStateSuccess() {
        stateView.setText(R.string.fate_state_ready);
    }

    @Override
    public void onMatchResult(FateMatchResponse result) {
        // A result with no matched user leaves the state text as it was, but the balance is
        // re-requested after every result.
        if (result.getMatchUser() != null) {
            stateView.setText(getString(R.string.fate_matched, result.getMatchUser().getNickName()));
        }
        presenter.requestDiamondBalance(this);
    }

    @Override
    public void onMatchUnavailable() {
        FateMatchHelper.getInstance().showRechargeDialog(this);
    }

    @Override
    public void onOpenFaceChanged(boolean openFace) {
        this.openFace = openFace;
        // The label names the opposite action: when the camera is on (true), it reads
        // fate_face_off.
        faceView.setText(openFace ? R.string.fate_face_off : R.string.fate_face_on);
    }

    @Override
    public void onDiamondBalance(long diamondBalance) {
        balanceView.setText(getString(R.string.fate_balance, diamondBalance));
    }

    @Override
    public void onDiamondBalanceFailure(String message) {
        balanceView.setText(message);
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
        // Any earlier dialog is closed first, so repeated calls leave only the newest one showing.
        hideLoading();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog was ever created or it is already closed. The reference
        // itself is kept.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
