/*
 * Runs the profile step of sign-up. The user picks a gender, nickname, birth date and an optional
 * avatar, and the data goes to a RegisterPresenter, which reports back through the RegisterView
 * methods. onCreate binds views and click handlers, fills the nickname and avatar from intent
 * extras or the stored "sp_wx_name" and "sp_wx_head" values, and asks the presenter for an invite
 * code; a deep link can also supply a code through parseInviteCode. click routes every tap, and
 * submitRegistration checks the form, then calls registerWithFile or registerWithUrl depending on
 * avatarUrl. onRegisterSuccess moves on to phone binding or the home screen.
 */
package com.zy.gamapp.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.UriUtils;
import com.lxj.xpopup.XPopup;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.config.YouMengtEventProvider;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;
import com.tencent.qcloud.tim.uikit.utils.DoubleClickUtils;
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.yalantis.ucrop.UCrop;
import com.zy.gamapp.App;
import com.zy.gamapp.R;
import com.zy.gamapp.base.BaseActivity;
import com.zy.gamapp.base.LambdaClickListener;
import com.zy.gamapp.databinding.PerfectViewBing;
import com.zy.gamapp.dialogs.BaseXpopup;
import com.zy.gamapp.dialogs.BirthDayPickerDialog;
import com.zy.gamapp.dialogs.RegisterGiftBagDialog;
import com.zy.gamapp.helper.DialogHelper;
import com.zy.gamapp.model.responseBean.CheckTokenBean;
import com.zy.gamapp.ui.home.HomeActivity;
import com.zy.gamapp.ui.login.splash.SplashActivity;
import com.zy.gamapp.ui.mine.bindphone.LoginBindPhoneActivity;
import com.zy.gamapp.utils.PointReporter;
import com.zy.gamapp.utils.ImageCompressor;
import com.zy.gamapp.utils.PermissionUtils;
import com.zy.gamapp.utils.ImageLoader;

import ek.ImagePicker;

import fl.NickNameGenerator;
import fl.InviteErrorListener;
import fl.RegisterView;
import fl.RegisterPresenter;

import java.io.File;
import java.util.List;

import loading.LoadingDialog;

import me.jessyan.autosize.utils.AutoSizeUtils;

import callback.DialogCallback;

import pj.DeepLinkManager;
import analytics.EventReporter;

/**
 * 完善资料页面
 */
public class PerfectPersonDataActivity extends BaseActivity<PerfectViewBing, RegisterPresenter> implements RegisterView {

    /**
     * Intent extra keys that startWithUserInfo writes and onCreate reads.
     */
    public static final String NICK_NAME_EXTRA = "nickName";
    public static final String HEAD_URL_EXTRA = "headUrl";
    public static final String BIND_PHONE_EXTRA = "bindPhone";

    /**
     * Created in onCreate and shown by submitRegistration; onRegisterSuccess and onDestroy set it
     * to null, so every later use is guarded by a null check.
     */
    public LoadingDialog loadingDialog;
    /**
     * Compressed crop result that registerWithFile uploads; it stays null until a crop succeeds
     * and compression returns a file.
     */
    public File avatarFile;
    /**
     * Last successful crop; while set, gender taps redraw it instead of the built-in gender
     * picture.
     */
    public Uri cropUri;

    public ImageView backButton;

    public CheckTokenBean tokenBean;
    /**
     * Remote avatar taken from the intent or stored preferences. A non-empty value makes
     * submitRegistration use registerWithUrl, and a successful crop clears it so the local file is
     * sent instead.
     */
    public String avatarUrl;
    public String nickName;
    public List<String> extraList;
    public LinearLayout womenLayout, manLayout;
    public int flag;
    /**
     * A fresh name is generated when switching from the other gender, so a name made for one
     * gender does not carry over to the other.
     */
    public String defaultNickName;// 默认给定的昵称
    /**
     * Read from BIND_PHONE_EXTRA with a default of 0; onRegisterSuccess opens the phone-binding
     * page for 2 and the home screen for any other value.
     */
    public int bindPhoneType;// 2 跳到绑定页面
    public String className = PerfectPersonDataActivity.class.getSimpleName();
    /**
     * When it is 1, submitRegistration reads the code from the text field; when it is 0, the
     * deep-link code is kept. reset() puts it back to 1.
     */
    public int inviteCodeSource = 1; // 渠道  默认手动填写  1   0:服务端渠道  1:手动填写

    /**
     * Registered as the deep-link params listener in onCreate. If the query has an "inviteCode"
     * parameter, the manual field is hidden and its value becomes the code, with the source set
     * to 0 (server channel). For example, "ch=a&inviteCode=AB12" gives "AB12". An empty query
     * leaves manual entry unchanged.
     */
    private void parseInviteCode(String path, String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        String replaceStr = "inviteCode";
        if (query.contains(replaceStr)) {
            try {
                // Prefixing "?" lets Uri treat the bare query string as a query part, so
                // getQueryParameter can pick the value out from among the other parameters.
                String code = Uri.parse("?" + query).getQueryParameter(replaceStr);
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                // Hiding the field and setting the source to 0 stops submitRegistration from
                // overwriting the linked code with whatever the field holds.
                mBinding.edInviteCode.setVisibility(View.GONE);
                inviteCode = code;
                inviteCodeSource = 0;
            } catch (Exception e) {
                // A parse failure is only logged, so the field, the code and the source keep their
                // earlier values.
                e.printStackTrace();
            }
        }
    }

    /**
     * Code sent with registration. parseInviteCode sets it, submitRegistration re-reads it from
     * the field when the source is 1, and reset empties it.
     */
    public String inviteCode;

    @Override
    public void initPresenter() {
        // The null check keeps a repeated call from replacing a presenter that is already
        // attached.
        if (mPresenter == null) {
            mPresenter = new RegisterPresenter();
            mPresenter.onAttach(this);
        }
    }

    /**
     * Starts the page with no extras, so onCreate falls back to stored values and bindPhoneType
     * stays 0.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PerfectPersonDataActivity.class));
    }

    public static void startWithUserInfo(Context context, String nickName, String headUrl, int bindPhone) {
        Intent intent = new Intent(context, PerfectPersonDataActivity.class);
        intent.putExtra(NICK_NAME_EXTRA, nickName);
        intent.putExtra(HEAD_URL_EXTRA, headUrl);
        intent.putExtra(BIND_PHONE_EXTRA, bindPhone);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_person_data;
    }

    /**
     * Single handler for the seven views wired in bindClickListeners, chosen by view id.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Only the next button is guarded against fast repeat taps, because each tap
                // starts a registration request.
                if (DoubleClickUtils.isFastDoubleClick(view.getId())) {
                    return;
                }
                submitRegistration();
                EventReporter.getInstance().reportUserEvent(this, YouMengtEventProvider.REGISTRATION_HALL, UserInfo.getInstance().getUserId(), "next_btn");
                break;
            case R.id.iv_head:
                pickAvatar();
                EventReporter.getInstance().reportUserEvent(this, YouMengtEventProvider.REGISTRATION_HALL, UserInfo.getInstance().getUserId(), "head");
                PointReporter.INSTANCE.reportClick("reg_profile_avatar_click");
                break;
            case R.id.ll_man:
                // The gender point is reported only when the tap changes the selection.
                if (!mBinding.llMan.isSelected()) {
                    PointReporter.INSTANCE.reportClick("reg_profile_gender_click");
                }
                // Avatar order: the cropped image first, then the remote URL, then the built-in
                // male picture. The default picture therefore follows gender only while the user
                // has no avatar.
                if (cropUri != null) {
                    ImageLoader.loadRoundImage(this, cropUri, avatarView, 16);
                } else if (!StringUtils.isEmpty(avatarUrl)) {
                    ImageLoader.loadRoundImageUrl(this, avatarUrl, avatarView, 16);
                } else {
                    avatarView.setImageResource(R.mipmap.zentetec_ic_perfect_man);
                }
                // A name is made when there is none or when the user switches from women. Example:
                // with women selected and a name set, tapping man gives randomNickName(1); tapping
                // man again keeps the current name.
                if (StringUtils.isEmpty(defaultNickName) || mBinding.llWomen.isSelected()) {
                    defaultNickName = NickNameGenerator.randomNickName(1);
                }
                manLayout.setSelected(true);
                womenLayout.setSelected(false);
                // Replaces anything typed in the field with defaultNickName and puts the cursor at
                // the end.
                nickNameInput.setText(defaultNickName);
                nickNameInput.setSelection(nickNameInput.getText().toString().length());
                randomIcon.setVisibility(View.VISIBLE);
                // The warning depends only on whether the women option is visible, so no toast
                // appears when male-only mode has hidden it.
                if (womenLayout.getVisibility() == View.VISIBLE) {
                    ToastUtil.toastShortMessage("性别选定后不可修改");
                }
                EventReporter.getInstance().reportUserEvent(this, YouMengtEventProvider.REGISTRATION_HALL, UserInfo.getInstance().getUserId(), "gender");
                break;
            case R.id.ll_women:
                // Mirrors the man branch with gender code 2 and the built-in female picture.
                if (!mBinding.llWomen.isSelected()) {
                    PointReporter.INSTANCE.reportClick("reg_profile_gender_click");
                }
                if (cropUri != null) {
                    ImageLoader.loadRoundImage(this, cropUri, avatarView, 16);
                } else if (!StringUtils.isEmpty(avatarUrl)) {
                    ImageLoader.loadRoundImageUrl(this, avatarUrl, avatarView, 16);
                } else {
                    avatarView.setImageResource(R.mipmap.zentetec_ic_perfect_women);
                }
                if (StringUtils.isEmpty(defaultNickName) || mBinding.llMan.isSelected()) {
                    defaultNickName = NickNameGenerator.randomNickName(2);
                }
                manLayout.setSelected(false);
                womenLayout.setSelected(true);
                nickNameInput.setText(defaultNickName);
                nickNameInput.setSelection(nickNameInput.getText().toString().length());
                randomIcon.setVisibility(View.VISIBLE);
                if (womenLayout.getVisibility() == View.VISIBLE) {
                    ToastUtil.toastShortMessage("性别选定后不可修改");
                }
                EventReporter.getInstance().reportUserEvent(this, YouMengtEventProvider.REGISTRATION_HALL, UserInfo.getInstance().getUserId(), "gender");
                break;
            case R.id.toolbar_back_all:
                handleBack();
                break;
            case R.id.tv_age:
                showBirthDayPicker();
                EventReporter.getInstance().reportUserEvent(this, YouMengtEventProvider.REGISTRATION_HALL, UserInfo.getInstance().getUserId(), "age");
                break;
            case R.id.tv_random:
                // The current gender picks the name style; with neither icon selected, getGender
                // passes 0.
                defaultNickName = NickNameGenerator.randomNickName(getGender());
                mBinding.edNickname.setText(defaultNickName);
                mBinding.edNickname.setSelection(mBinding.edNickname.getText().toString().length());
                EventReporter.getInstance().reportUserEvent(this, YouMengtEventProvider.REGISTRATION_HALL, UserInfo.getInstance().getUserId(), "random_nickName");
                break;
            default:
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so moves and lifts within the same gesture do not hide the
        // keyboard again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                KeyboardUtils.hideSoftInput(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Routes each clickable view through a LambdaClickListener to click; onCreate calls it after
     * bindViews.
     */
    public final void bindClickListeners() {
        findViewById(R.id.ll_man).setOnClickListener(new LambdaClickListener(view -> click(view)));
        findViewById(R.id.ll_women).setOnClickListener(new LambdaClickListener(view -> click(view)));
        findViewById(R.id.iv_head).setOnClickListener(new LambdaClickListener(view -> click(view)));
        findViewById(R.id.btn_next).setOnClickListener(new LambdaClickListener(view -> click(view)));
        findViewById(R.id.tv_random).setOnClickListener(new LambdaClickListener(view -> click(view)));
        findViewById(R.id.tv_age).setOnClickListener(new LambdaClickListener(view -> click(view)));
        findViewById(R.id.toolbar_back_all).setOnClickListener(new LambdaClickListener(view -> click(view)));
    }

    /**
     * Caches the views that click and the RegisterView getters read; onCreate runs it before
     * anything uses them.
     */
    public final void bindViews() {
        avatarView = findViewById(R.id.iv_head);
        nickNameInput = findViewById(R.id.ed_nickname);
        ageText = findViewById(R.id.tv_age);
        titleText = findViewById(R.id.toolbar_title);
        randomIcon = findViewById(R.id.tv_random);
        manIcon = findViewById(R.id.iv_man);
        manText = findViewById(R.id.tv_man);
        womenIcon = findViewById(R.id.iv_women);
        womenText = findViewById(R.id.tv_women);
        womenLayout = findViewById(R.id.ll_women);
        manLayout = findViewById(R.id.ll_man);
        backButton = findViewById(R.id.toolbar_back_all);
    }

    /**
     * With a token response, the gift-bag dialog is shown: cancel returns to splash and closes
     * this page, and confirm retries submitRegistration. Without one, the page goes straight
     * back to splash.
     */
    public final void handleBack() {
        // Same condition as onKeyUp: the gift-bag dialog is offered only after the presenter has
        // supplied a token through setTokenBean.
        if (tokenBean != null && tokenBean.getResponseBean() != null) {
            RegisterGiftBagDialog dialog = new RegisterGiftBagDialog(PerfectPersonDataActivity.this);
            dialog.setFreeTextNum(tokenBean.getResponseBean().getFreeTextNum())
                    .setFreeCallNum(tokenBean.getResponseBean().getFreeCallNum())
                    .setClickCallBack(new DialogCallback<Object>() {
                        @Override
                        public void cancel() {
                            SplashActivity.start(PerfectPersonDataActivity.this, true);
                            finish();
                        }

                        @Override
                        public void onConfirm(Object data) {
                            submitRegistration();
                        }
                    });
            new XPopup.Builder(PerfectPersonDataActivity.this).navigationBarColor(Color.BLACK).asCustom(dialog).show();
        } else {
            SplashActivity.start(this, true);
            finish();
        }
    }

    /**
     * Checks run in order and stop at the first failure: gender, nickname, birth date, then
     * avatar. Each failure shows a toast and sends no request.
     */
    public final void submitRegistration() {
        KeyboardUtils.hideSoftInput(this);
        // Gender 0 means neither icon is selected.
        if (getGender() == 0) {
            ToastUtil.toastShortMessage("请选择性别");
            return;
        }
        if (StringUtils.isEmpty(getNickName())) {
            ToastUtil.toastShortMessage("请输入昵称");
            return;
        }
        if (StringUtils.isEmpty(getBirthDay())) {
            // The picker opens before the toast so the missing date can be chosen straight away.
            showBirthDayPicker();
            ToastUtil.toastShortMessage("请先选择出生日期~");
            return;
        }
        if (!EventReporter.isAvatarOptional()) {
            // When an avatar is required, only gender 2 is checked, and the check looks at
            // avatarFile.
            if (avatarFile == null && (getGender() == 2)) {
                ToastUtil.toastShortMessage("请上传头像");
                return;
            }
        }
        // With source 1 the typed code is read on every submit; with source 0 the deep-link code
        // stays even though the field is hidden.
        if (inviteCodeSource == 1) {
            inviteCode = mBinding.edInviteCode.getText().toString();
        }
        EventReporter.getInstance().reportEvent(PerfectPersonDataActivity.this, "enter_the_lobby");
        // Null once onRegisterSuccess or onDestroy has released the dialog.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // An empty avatarUrl sends avatarFile, which can be null when no crop has been made.
        if (StringUtils.isEmpty(avatarUrl)) {
            mPresenter.registerWithFile(PerfectPersonDataActivity.this, avatarFile, inviteCodeSource, inviteCode);
        } else {
            mPresenter.registerWithUrl(PerfectPersonDataActivity.this, avatarUrl, inviteCodeSource, inviteCode);
        }
    }

    /**
     * True when the focused view is an EditText and the touch falls outside its on-screen bounds;
     * any other focused view gives false. Example: a field at left 100 with width 300 spans 100 to
     * 400, so a touch at raw x 450 gives true. The comparisons are strict, so x exactly 100 also
     * counts as outside.
     */
    public final boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationOnScreen(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(ev.getRawX() > left && ev.getRawX() < right
                    && ev.getRawY() > top && ev.getRawY() < bottom);
        }
        return false;
    }


    @Override
    public void setTokenBean(CheckTokenBean tokenBean) {
        // Once set, back presses and the back button go through the gift-bag dialog in handleBack.
        this.tokenBean = tokenBean;
    }

    @Override
    public String getNickName() {
        // Trimmed, so a name of only spaces counts as empty in submitRegistration.
        return nickNameInput.getText().toString().trim();
    }

    @Override
    public int getGender() {
        // The man icon is checked first. 1 means man, 2 means women and 0 means none, matching the
        // values click passes to randomNickName.
        if (manIcon.isSelected()) {
            return 1;
        } else if (womenIcon.isSelected()) {
            return 2;
        }
        return 0;
    }

    @Override
    public String getBirthDay() {
        // Raw picker text; empty means no date has been chosen, and showBirthDayPicker reads it as
        // a "-" separated date.
        return ageText.getText().toString();
    }

    public ImageView avatarView;
    public EditText nickNameInput;
    public TextView ageText;
    public TextView titleText;
    public ImageView randomIcon;
    public ImageView manIcon;
    public TextView manText;
    public ImageView womenIcon;
    public TextView womenText;
    /**
     * Kept so showBirthDayPicker can refuse to open a second picker while this one is showing.
     */
    public BirthDayPickerDialog birthDayPicker;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop result is handled here; other OK results are ignored.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            cropUri = UCrop.getOutput(data);
            // The compressed file replaces any earlier avatar, and clearing avatarUrl makes
            // submitRegistration upload the file instead of the URL.
            avatarFile = ImageCompressor.compress(PerfectPersonDataActivity.this, UriUtils.uri2File(cropUri));
            avatarUrl = null;
            // When compression returns null, the asynchronous compressor sets avatarFile later
            // through OnDone; its failure and list callbacks do nothing.
            if (avatarFile == null) {
                ImageCompressor.compressAsync(PerfectPersonDataActivity.this, UriUtils.uri2File(cropUri), new ImageCompressor.CompressCallback() {
                    @Override
                    public void OnDone(File file) {
                        avatarFile = file;
                    }

                    @Override
                    public void OnDone(List<File> list) {

                    }

                    @Override
                    public void OnFail() {

                    }
                });
            }
            // The preview is drawn from cropUri whether or not compression has finished.
            ImageLoader.loadRoundImage(PerfectPersonDataActivity.this, cropUri, avatarView, 16);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            ToastUtil.toastShortMessage("裁切失败，您可以换一张图片试试");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PointReporter.INSTANCE.reportPageView("reg_profile_page");
        bindViews();
        bindClickListeners();
        // Finishes every other activity, so the way out of this page is handleBack, which restarts
        // the splash screen.
        ActivityUtils.finishOtherActivities(PerfectPersonDataActivity.class, false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        EventReporter.getInstance().reportUserEvent(this, YouMengtEventProvider.REGISTRATION_HALL, UserInfo.getInstance().getUserId(), "show");
        // The invite field is shown only for these channel or flavor cases; parseInviteCode can
        // hide it again.
        if (EventReporter.isInviteCodeChannel() || EventReporter.isInviteCodeFlavor()) {
            mBinding.edInviteCode.setVisibility(View.VISIBLE);
        }
        bindPhoneType = getIntent().getIntExtra(BIND_PHONE_EXTRA, 0);
        // If any inserted character is not a letter or digit, returning "" drops the whole insert,
        // and null accepts it. Example: pasting "ab c" adds nothing, because of the space.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                if (!Character.isLetterOrDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        };
        // setFilters replaces any filters set in the layout: the nickname takes letters and digits
        // only, at most 9 of them.
        mBinding.edNickname.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(9)});

        // 获取邀请码和服务端渠道
        mPresenter.requestInviteCode(this, App.channel, 0);
        SoftKeyBoardUtil.getInstance().calculateHeight(this);
        // 监听出现
        DeepLinkManager.getInstance().setParamsListener(this::parseInviteCode);
        // Nickname order: the intent extra, then the stored "sp_wx_name", then a random name. The
        // random name uses getGender(), which reads the icons before the default man selection is
        // made below.
        nickName = getIntent().getStringExtra(NICK_NAME_EXTRA);
        if (StringUtils.isEmpty(nickName)) {
            nickName = SPUtils.getInstance().getString("sp_wx_name");
            if (StringUtils.isEmpty(nickName)) {
                defaultNickName = NickNameGenerator.randomNickName(getGender());
                nickNameInput.setText(defaultNickName);
                nickNameInput.setSelection(nickNameInput.getText().toString().length());
            } else {
                defaultNickName = nickName;
                // Names from the extra or from preferences are set without moving the cursor,
                // unlike the random name.
                nickNameInput.setText(defaultNickName);
            }
        } else {
            defaultNickName = nickName;
            nickNameInput.setText(defaultNickName);
        }
        // Avatar order: the intent extra, then the stored "sp_wx_head". If both are empty,
        // avatarUrl stays empty and registration sends the file.
        avatarUrl = getIntent().getStringExtra(HEAD_URL_EXTRA);
        if (!StringUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadRoundImageUrl(PerfectPersonDataActivity.this, avatarUrl, avatarView, 16);
        } else {
            avatarUrl = SPUtils.getInstance().getString("sp_wx_head");
            if (!StringUtils.isEmpty(avatarUrl)) {
                ImageLoader.loadRoundImageUrl(PerfectPersonDataActivity.this, avatarUrl, avatarView, 16);
            }
        }
        loadingDialog = new LoadingDialog(PerfectPersonDataActivity.this);
        loadingDialog.setMessage("登录中");
        // Male-only mode hides the women option; man is preselected just below in either case.
        if (EventReporter.isMaleOnly()) {
            womenLayout.setVisibility(View.GONE);
        }
        // Man is the starting selection, made after the nickname has already been filled in.
        manLayout.setSelected(true);

        SoftKeyBoardUtil.getInstance().calculateHeight(PerfectPersonDataActivity.this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed and released so the dialog does not remain after the activity is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is redirected to handleBack only when a token response exists; otherwise the
        // default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tokenBean != null && tokenBean.getResponseBean() != null) {
                handleBack();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    public final void pickAvatar() {
        // The explanation dialog is shown, then storage permission is requested. A grant opens the
        // image picker with crop, a refusal does nothing, and onForwardToSettings shows the
        // storage permission dialog.
        DialogHelper.getInstance().showPermissionDesDialog(PerfectPersonDataActivity.this, "存储限说明", "需要手机存储权限，以保证您能正常的从手机选取和上传合适的照片。", PermissionUtils.STORAGE_PERMISSIONS);
        PermissionUtils.request(PerfectPersonDataActivity.this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onRequestSuccess() {
                ImagePicker.getInstance().selectAndCrop(PerfectPersonDataActivity.this, 1, 1, AutoSizeUtils.dp2px(PerfectPersonDataActivity.this, 200f), AutoSizeUtils.dp2px(PerfectPersonDataActivity.this, 200f));
            }

            @Override
            public void onRequestFail() {

            }

            @Override
            public void onExplainResult(List<String> permissions) {

            }

            @Override
            public void onForwardToSettings(List<String> permissions) {
                DialogHelper.getInstance().showPermissionDialog(PerfectPersonDataActivity.this, "存储");
            }
        }, PermissionUtils.STORAGE_PERMISSIONS);
    }

    /**
     * Drops the refused invite code (typed or from the deep link) and resubmits without one.
     */
    public void reset() {
        // Emptying the field and setting the source to 1 makes submitRegistration read the empty
        // field, so the retry goes out with an empty code.
        mBinding.edInviteCode.setText("");
        inviteCode = "";
        inviteCodeSource = 1;
        submitRegistration();
    }


    public final void showInviteCodeError(String response) {
        BaseXpopup xPopup = new BaseXpopup(this);
        // A default explanation is used when the server sends no message; InviteErrorListener
        // handles the two buttons.
        String errorMsg = TextUtils.isEmpty(response) ? "请找邀请人确认，并复制粘贴输入正确的邀请码。您也可以暂时不填写邀请码，直接进入App大厅" : response;
        xPopup.setTitle("邀请码异常");
        xPopup.setContent(errorMsg);
        xPopup.setConfirmText("进入大厅");
        xPopup.setCancelText("取消");
        xPopup.setOnBtnClickListener(new InviteErrorListener(this));
        new XPopup.Builder(this).navigationBarColor(Color.BLACK).asCustom(xPopup).show();
    }

    public void showBirthDayPicker() {
        // 判断是否已经显示
        if (birthDayPicker != null && birthDayPicker.isShow()) {
            return;
        }
        // The current text is read before a new picker is made so an earlier date can seed it.
        String birthDay = mBinding.tvAge.getText().toString();
        birthDayPicker = new BirthDayPickerDialog(this);
        birthDayPicker.setListener(s -> {
            // A chosen date goes straight into the age text, which getBirthDay and
            // submitRegistration then read.
            mBinding.tvAge.setText(s);
            return null;
        });
        // The old date seeds the picker only if it contains "-" and gives an age from 18 to 80.
        // Example: "1990-05-12" sets year 1990, month 5 and day 12 when the age is in range; any
        // other text leaves the picker's defaults.
        if (!TextUtils.isEmpty(birthDay) && birthDay.contains("-")) {
            int age = DateTimeUtil.getIntAgeByBirthDay(birthDay);
            if (age <= 80 && age >= 18) {
                String[] split = birthDay.split("-");
                birthDayPicker.setInitYear(Integer.parseInt(split[0]));
                birthDayPicker.setInitMonth(Integer.parseInt(split[1]));
                birthDayPicker.setInitDay(Integer.parseInt(split[2]));
            }
        }
        new XPopup.Builder(this).navigationBarColor(Color.BLACK).asCustom(birthDayPicker).show();
    }

    @Override
    public void onRegisterSuccess() {
        // Released and set to null, so later submit calls skip showing it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Records in the preference file named by the user id that this user is no longer new.
        SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_new_user", false);
        // 2 opens phone binding and any other value opens home; the page finishes in both cases.
        if (bindPhoneType == 2) {
            LoginBindPhoneActivity.Companion.start(this);
        } else {
            startActivity(HomeActivity.newIntent(this));
        }
        finish();
    }

    @Override
    public void onVerifyResult(boolean valid) {
        // Only an invalid result starts another submission; a valid one needs nothing here.
        if (!valid) {
            submitRegistration();
        }
    }

    @Override
    public void onInviteCodeCheckFailed(boolean isTimeout, String errorMessage) {
        // The timeout flag is not used; the server message goes to the error dialog, which falls
        // back to its default text when the message is empty.
        showInviteCodeError(errorMessage);
    }

    @Override
    public void hideLoading() {
        // Only dismissed, not set to null, so a later submit can show it again.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
