/*
 * Builds the signed-in user's own profile page: avatar (with an animated decoration when one
 * applies), nickname, ID, like and visitor counts, a row of entry points whose visibility comes
 * from the server response, a banner strip, and a sign-in card with a diamond tab and a member
 * tab. onViewCreated binds views and clicks, sets up views, then starts the profile, banner and
 * daily-task requests and registers on EventBus. Results come back through the MineView callbacks,
 * which write to the views and to shared fields such as tabList, signedDays and the pending-sign
 * values. Each resume requests the member task, and onVipTaskResponse then requests the sign-in
 * tasks, so the member tab is added before onSignInResponse re-adds the diamond tab and redraws
 * the tab strip. EventBus events and edits made elsewhere trigger reloads of the same data.
 */
package com.zy.gamapp.ui.mine.minefragment;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import analytics.EventReporter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.UriUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.component.svga.AvatarPanel;
import com.tencent.qcloud.tim.uikit.config.YouMengtEventProvider;
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.qcloud.tuicore.util.DateTimeUtil;
import com.zy.gamapp.MineFragmentDataBinding;
import com.zy.gamapp.R;
import com.zy.gamapp.base.BaseFragment;
import com.zy.gamapp.base.LambdaClickListener;
import com.zy.gamapp.base.LiveRequestCallbackV2;
import com.zy.gamapp.business.BusinessViewModel;
import com.zy.gamapp.business.DailyTaskEntity;
import com.zy.gamapp.dialogs.BaseProfileDialog;
import com.zy.gamapp.dialogs.DeleteDialog;
import com.zy.gamapp.dialogs.FateMatchVideoEndDialog;
import com.zy.gamapp.dialogs.SignInDialog;
import com.zy.gamapp.dialogs.SignInDialogUtils;
import com.zy.gamapp.dialogs.SignInSuccessDialog;
import com.zy.gamapp.family.FamilyPlazaActivity;
import com.zy.gamapp.helper.DialogHelper;
import com.zy.gamapp.helper.GuideHelper;
import com.zy.gamapp.model.responseBean.AnnouncementResponse;
import com.zy.gamapp.model.responseBean.BannerBean;
import com.zy.gamapp.model.responseBean.BannerResponse;
import com.zy.gamapp.model.responseBean.DressUp;
import com.zy.gamapp.model.responseBean.MineResponse;
import com.zy.gamapp.model.responseBean.SignInResponse;
import com.zy.gamapp.model.responseBean.TaskResponse;
import com.zy.gamapp.model.responseBean.VipTaskResponse;
import com.zy.gamapp.network.LiveRequestHelper;
import com.zy.gamapp.network.ResultCallback;
import com.zy.gamapp.network.UrlHelper;
import com.zy.gamapp.network.model.GamResponse;
import com.zy.gamapp.redpackage.ResourceManager;
import com.zy.gamapp.ui.adapter.MineSignInAdapter;
import com.zy.gamapp.ui.chat.greet.GreetEditActivity;
import com.zy.gamapp.ui.daily.DailyTaskActivity;
import com.zy.gamapp.ui.dynamic.NewMyDynamicActivity;
import com.zy.gamapp.ui.home.announcement.AnnouncementDialog;
import com.zy.gamapp.ui.home.editprofile.NewEditProfileActivity;
import com.zy.gamapp.ui.home.guard.GuardListActivity;
import com.zy.gamapp.ui.mine.certification.CertificationActivity;
import com.zy.gamapp.ui.mine.drill.DrillActivity;
import com.zy.gamapp.ui.mine.editInfo.EditInfoViewModel;
import com.zy.gamapp.ui.mine.giftwall.GiftWallActivity;
import com.zy.gamapp.ui.mine.income.IncomeManActivity;
import com.zy.gamapp.ui.mine.income.IncomeWomenActivity;
import com.zy.gamapp.ui.mine.invite.BindInviteCodeApplyActivity;
import com.zy.gamapp.ui.mine.invite.InviteCodeActivity;
import com.zy.gamapp.ui.mine.myLike.MyLikeActivity;
import com.zy.gamapp.ui.mine.recharge.RechargeActivity;
import com.zy.gamapp.ui.mine.setting.SettingActivity;
import com.zy.gamapp.ui.mine.vip.BuyVipActivity;
import com.zy.gamapp.ui.mine.web.WebActivity;
import com.zy.gamapp.ui.mine.wholikeme.WhoLikeMeActivity;
import com.zy.gamapp.ui.mine.wholookme.VisitorsActivity;
import com.zy.gamapp.ui.noble.NobleActivity;
import com.zy.gamapp.utils.ChatUtils;
import com.zy.gamapp.utils.DateCompareUtils;
import com.zy.gamapp.utils.GlideKtxUtils;
import com.zy.gamapp.utils.ImageCompressor;
import com.zy.gamapp.utils.PointReporter;
import com.zy.gamapp.widgets.CustomCommonTabLayout;
import com.zy.gamapp.widgets.MineItemView;
import com.zy.gamlib.base.popmanager.PopManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import payment.WxPayRequest;

/**
 * 个人中心
 */
public class NewMineFragment extends BaseFragment<MineFragmentDataBinding, MinePresenter> implements MineView, CustomAdapt {

    /**
     * Set only in checkHeadUploadDialog. Cleared when the dialog's own lifecycle reaches
     * ON_DESTROY, after an upload starts in onUploadHeadUri, and in onDestroy, so a non-null value
     * means a dialog this fragment still holds.
     */
    public UploadHeadDialogFragment uploadHeadDialog;
    public ImageView vipSignIcon;
    public TextView vipRewardNumTv;
    public TextView vipSignBtn;
    public ImageView vipSignTipIv; // 会员签到tip提示
    public TextView vipRewardDescTv; // 商品描述

    /**
     * Filled by the queryDailyTasks callback in loadDailyTasks and passed to
     * DailyTaskActivity.startWithTask. It stays null until that query succeeds, so clicks that
     * come earlier pass null.
     */
    public DailyTaskEntity dailyTask;
    /**
     * Set to true by onMineInfoLoaded when a type 2 decoration is found, and reset to false at the
     * end of the same call. Its value only matters inside that method.
     */
    public boolean hasAvatarDecor;

    public TextView guardTv;
    public ImageView incomeIv;
    public TextView signBtn;
    public TextView nicknameTv;
    public MineItemView recorderItem;

    public TextView userIdTv;
    public ImageView copyIdIv;
    public ImageView nickStateIv;
    public TextView friendNumberTv;
    public TextView myActivityTv;
    public TextView invitationTv;
    public TextView myLikedNumberTv;
    public TextView whoLikeMeNumberTv;
    public TextView whoLookedMeNumberTv;
    public AvatarPanel avatarPanel;
    public ImageView firstChargeIv;

    public TextView editProfileTv; // 编辑资料
    public View newTaskTipView; // 新任务tip提示
    public ImageView hongbaoIv; // 红包
    public View topBarView;
    /**
     * Recomputed on each non-empty sign-in response. The loop overwrites the four pending fields
     * for every status 4 entry, so the last such entry wins. Its seq is what showSignInDialog
     * signs, and its icon, name and note fill the success dialog.
     */
    public boolean hasPendingSign;
    public String pendingSignSeq; // 签到序列
    public String pendingSignIcon; // 签到奖励图标
    public String pendingSignName; // 签到任务名称
    public String pendingSignNote; // 备注
    /**
     * Both tab objects are created once in initView. tabList.remove before each add keeps at most
     * one copy of each, and the add moves that tab to the end of the list.
     */
    public CustomTabEntity diamondSignTab;  // 钻石签到
    public CustomTabEntity vipSignTab;  // 会员签到
    /**
     * Instance field, so the member tip in the sign-in success dialog appears at most once for
     * each fragment instance.
     */
    public boolean memberTipShown;

    /**
     * Mirrors isReward from the last member-task response, and is set to true at once when a claim
     * succeeds, so a repeated tap on vip_sign_btn shows a toast instead of claiming again.
     */
    public boolean vipRewarded;
    //会员领取奖励id
    public String vipTaskId;
    public String vipRewardImgUrl;


    /**
     * Count of status 5 days in the last sign-in response. onSignInSuccess raises it by one, up to
     * 7, to update the button before the reload returns.
     */
    public int signedDays;
    /**
     * Set to true right after loadSignInTasks is requested. onSignInResponse and onError set it
     * back to false.
     */
    public boolean isSignInLoading;
    public MineSignInAdapter signInAdapter;
    public MineItemView bindInviteApplyItem;
    public MineItemView goddessItem;

    public MineItemView bindInviteCodeItem, authenticateItem, settingItem, helperItem;


    public ConstraintLayout signLayout; // 签到布局
    public ConstraintLayout newUserSignLayout; // 新用户签到布局
    public CustomCommonTabLayout tabLayout; // 签到标签
    public RecyclerView signRecyclerView; // 签到日历

    /**
     * Insertion order is display order, and index 0 is the tab styled as selected after each
     * redraw. After a member-task response followed by a sign-in response, the member tab sits
     * ahead of the diamond tab.
     */
    public ArrayList<CustomTabEntity> tabList = new ArrayList<>();

    public BusinessViewModel businessViewModel;// 业务中心 ViewModel

    public EditInfoViewModel editInfoViewModel; // 编辑资料 ViewModel
    /**
     * Counts consecutive banner failures. Only a successful response with a non-null banner list
     * resets it to 0.
     */
    public int bannerRetryCount = 0;
    public SignInDialog signInDialog; // 签到弹窗

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Left empty: views are found by __bindViews and listeners set by __bindClicks, both called
     * from onViewCreated.
     */
    @Override
    public void butterknife(View view) {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reported each time the view is created, including when the view is created again on the
        // same instance.
        PointReporter.INSTANCE.reportShow("mepage");
        // 按 375dp 宽度适配
        if (getActivity() != null) {
            // Runs before super inflates the layout, so the layout is measured against a
            // 375dp-wide design. This matches isBaseOnWidth and getSizeInDp, which give AutoSize
            // the same width basis through CustomAdapt.
            AutoSize.autoConvertDensity(getActivity(), 375f, true);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before initView and the response callbacks run, since they write
        // straight to these fields.
        __bindViews(view);
        __bindClicks(view);

        // 内容延伸到状态栏下方
        ImmersionBar.setStatusBarView(this, topBarView);
        // 配置编辑资料 ViewModel
        editInfoViewModel = new ViewModelProvider(this).get(EditInfoViewModel.class);
        // The uploaded URL passed in is not used; refreshAfterEdit reloads the whole profile, so
        // the avatar shown is whatever the server returns.
        editInfoViewModel.getUpdateResult().observe(getViewLifecycleOwner(), avatarUrl -> refreshAfterEdit(avatarUrl));

        initView();

        // 每次都从网络获取个人信息
        presenter.loadMineInfo(this);
        loadBanners();
        // Both subscribers are sticky, so EventBus delivers the latest sticky MessageEvent and
        // AnnouncementResponse during this call. That can start a reload or queue the announcement
        // popup before the rest of this method runs.
        EventBus.getDefault().register(this);

        // 女性用户且开启了打招呼功能时展示
        if (!UserInfo.getInstance().isMan() && SPUtils.getInstance().getBoolean("sp_show_greet_fun")) {
            recorderItem.setVisibility(View.VISIBLE);
        }
        // Per-user preference store keyed by user id. The flag is written only while it is still
        // false; this fragment never reads it back.
        if (!SPUtils.getInstance(UserInfo.getInstance().getUserId()).getBoolean("sp_is_first_open_mine")) {
            SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_is_first_open_mine", true);
        }

        // 是否开关家族功能
        if (!ChatUtils.isFamilyEnabled()) {
            // Decided once per view creation. onFragmentResume reads this visibility to decide
            // whether to report the family entry's show event.
            dataBinding.familyItem.setVisibility(View.GONE);
        } else {
            dataBinding.familyItem.setVisibility(View.VISIBLE);
        }
        // 任务信息
        loadDailyTasks();
        // 费用说明引导
        showBeginnerGuide();
        //友盟统计我的界面展示
        EventReporter.getInstance().onEvent(getContext(), YouMengtEventProvider.MINE_TAB, "", "", "show");
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Each resume starts the member-task request. Its response then starts the sign-in
        // request, so both sign-in tabs refresh on every resume.
        presenter.loadVipTask(this);
        if (dataBinding.familyItem.getVisibility() == View.VISIBLE) {
            PointReporter.INSTANCE.reportShow("my_family_square_show");
        }
    }

    /**
     * Plain findViewById lookups against the inflated layout. A missing id leaves the field null,
     * and later writes to it would throw.
     */
    public final void __bindViews(View rootView) {
        guardTv = rootView.findViewById(R.id.itemGuard);
        avatarPanel = rootView.findViewById(R.id.head_img);
        nicknameTv = rootView.findViewById(R.id.nickname_tv);
        userIdTv = rootView.findViewById(R.id.user_id);
        copyIdIv = rootView.findViewById(R.id.iv_copy);
        nickStateIv = rootView.findViewById(R.id.ivNickState);
        friendNumberTv = rootView.findViewById(R.id.friend_number);
        myActivityTv = rootView.findViewById(R.id.itemMyActivity);
        invitationTv = rootView.findViewById(R.id.itemInvitation);
        myLikedNumberTv = rootView.findViewById(R.id.my_liked_number);
        whoLikeMeNumberTv = rootView.findViewById(R.id.who_like_me_number);
        whoLookedMeNumberTv = rootView.findViewById(R.id.who_looked_me_number);
        incomeIv = rootView.findViewById(R.id.ivIncome);
        authenticateItem = rootView.findViewById(R.id.itemAuthenticate);
        recorderItem = rootView.findViewById(R.id.itemRecorder);
        firstChargeIv = rootView.findViewById(R.id.first_charge);
        editProfileTv = rootView.findViewById(R.id.edit_personal_information);

        hongbaoIv = rootView.findViewById(R.id.hongbao_img);
        goddessItem = rootView.findViewById(R.id.itemGoddess);


        helperItem = rootView.findViewById(R.id.itemHelper);
        settingItem = rootView.findViewById(R.id.itemSetting);
        topBarView = rootView.findViewById(R.id.topView);
        newTaskTipView = rootView.findViewById(R.id.new_task_tip);
        bindInviteCodeItem = rootView.findViewById(R.id.itemBindInviteCode);
        signLayout = rootView.findViewById(R.id.sign_layout);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        signBtn = rootView.findViewById(R.id.sign_btn);
        bindInviteApplyItem = rootView.findViewById(R.id.itemBindInviteApply);
        signRecyclerView = rootView.findViewById(R.id.sign_rcv);
        vipSignIcon = rootView.findViewById(R.id.vip_sign_icon);
        vipRewardNumTv = rootView.findViewById(R.id.vip_reward_num_tv);
        vipSignBtn = rootView.findViewById(R.id.vip_sign_btn);
        vipSignTipIv = rootView.findViewById(R.id.vip_sign_tip_iv);
        vipRewardDescTv = rootView.findViewById(R.id.vip_reward_des_tv);
        newUserSignLayout = rootView.findViewById(R.id.clNewUserSign);
    }

    /**
     * Every listener passes the view to onClick, which picks the action by view id. An id added
     * here needs a matching case there, or the click does nothing.
     */
    public final void __bindClicks(View rootView) {
        rootView.findViewById(R.id.task_ll).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.ivIncome).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.ivRecharge).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.itemMyActivity).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.itemAuthenticate).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.itemInvitation).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.sign_btn).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.itemHelper).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.itemSetting).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.edit_personal_information).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.i_like_layout).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.who_like_me_layout).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.friend_layout).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.who_looked_me_layout).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.iv_copy).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.itemRecorder).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.hongbao_img).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.head_img).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.itemGuard).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.itemDressUp).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.ivVip).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.ivLevel).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.itemGoddess).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.itemBindInviteCode).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.itemBindInviteApply).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.vip_sign_btn).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.familyItem).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.ll_privilege_entrance).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.ll_drill_entrance).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
        rootView.findViewById(R.id.itemGiftWall).setOnClickListener(new LambdaClickListener(v -> onClick(v)));
    }

    // 编辑资料结果返回后刷新个人信息
    private void refreshAfterEdit(String avatarUrl) {
        // Called when the edit-info update reports a result, and after an avatar upload goes
        // through that update.
        presenter.loadMineInfo(this);
    }

    @Override
    public void onTaskLoaded(TaskResponse taskResponse) {

    }

    public void onUploadHeadUri(Uri uri) {
        // Compresses the picked image, shows the loading state and starts the upload. The result
        // comes back in onAvatarUploaded. The upload dialog is dismissed and released here, not
        // left to its own flow.
        File file = ImageCompressor.compress(requireActivity(), UriUtils.uri2File(uri));
        showLoading("头像上传中");
        presenter.uploadAvatar(file);
        if (uploadHeadDialog != null) {
            uploadHeadDialog.dismiss();
            uploadHeadDialog = null;
        }
    }

    @Override
    public void onAvatarUploaded(String imageUrl) {
        // Loading is hidden whatever the outcome. An empty URL stops the flow here: no profile
        // update is sent and no reload follows.
        hideLoading();
        if (!TextUtils.isEmpty(imageUrl) && editInfoViewModel != null) {
            ArrayMap<String, Object> arrayMap = new ArrayMap<>();
            arrayMap.put("headImgUrl", imageUrl);
            // Sends only headImgUrl. The update result observed in onViewCreated then calls
            // refreshAfterEdit, which reloads the profile.
            editInfoViewModel.updateUserInfo(arrayMap);
        }
    }


    @Override
    public void onRequestFailed(int requestCode, String errorMsg) {
    }

    @Override
    public void onError(String msg) {
        // Clears the sign-in loading flag so it does not stay true after a failed request.
        super.onError(msg);
        isSignInLoading = false;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Type 12 reloads the profile. Type 40 refreshes the page, but only when the string value
        // names this fragment, so the same type aimed at other pages is ignored.
        if (event.getType() == 12) {
            presenter.loadMineInfo(this);
        } else if (event.getType() == 40 && "NewMineFragment".equals(event.getStringValue())) {
            // 重新获取数据
            presenter.refreshPage(this);
        } else if (event.getType() == 1) {
            String body = event.getStringValue();
            // The per-user paid flag is written before the body is checked, so any type 1 event
            // marks the user as having paid, even one with an empty body.
            SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_is_pay", true);
            if (TextUtils.isEmpty(body)) {
                return;
            }
            WxPayRequest.WxPayRequestExtras request = GsonUtils.fromJson(body, WxPayRequest.WxPayRequestExtras.class);
            // The body is parsed as WxPayRequestExtras. Only buyVip or buyNoble payments reload
            // the profile and the member task, and the member task in turn reloads the sign-in
            // tasks.
            if ("buyVip".equals(request.getPayType()) || "buyNoble".equals(request.getPayType())) {
                presenter.loadMineInfo(this);
                presenter.loadVipTask(this);
            }
        } else if (event.getType() == 130) {
            // 延迟收到消息后 重新获取数据
            handler.postDelayed(this::reloadMineInfo, 800);
        }
    }



    @Override
    public void onMineInfoLoaded(MineResponse mineResponse) {
        // The first type 2 decoration in the list wins: the avatar is reloaded and the decoration
        // source from the presenter is played on it, and the loop stops. With no such decoration
        // the branch below shows the plain avatar with a 2dp white stroke.
        hasAvatarDecor = false;
        if (mineResponse.getUserBaseInfo().getDecorateList() != null && mineResponse.getUserBaseInfo().getDecorateList().size() > 0) {
            for (DressUp item : mineResponse.getUserBaseInfo().getDecorateList()) {
                if (item.getType() == 2) {
                    hasAvatarDecor = true;
                    dataBinding.headImg.stop();
                    dataBinding.headImg.loadAvatar(mineResponse.getUserBaseInfo().getHeadImgUrl());
                    dataBinding.headImg.playNoTag(presenter.getDressUpSource(item));
                    break;
                }
            }
        }
        // The shared avatar is only overwritten with a non-empty URL, so an empty field keeps the
        // last known avatar.
        if (!TextUtils.isEmpty(mineResponse.getUserBaseInfo().getHeadImgUrl())) {
            UserInfo.getInstance().setAvatar(mineResponse.getUserBaseInfo().getHeadImgUrl());
        }
        // 保存邀请链接
        ChatUtils.setInviteUrl(mineResponse.getInviteUrl());

        if (!hasAvatarDecor) {
            dataBinding.headImg.stop();
            dataBinding.headImg.loadAvatar(mineResponse.getUserBaseInfo().getHeadImgUrl());
            dataBinding.headImg.setStroke(ColorStateList.valueOf(Color.WHITE), AutoSizeUtils.dp2px(getContext(), 2f));
        }
        hasAvatarDecor = false;

        // No throttling here: the dialog opens on every profile load while the server sets this
        // flag.
        if (mineResponse.isRealHumanAuthPopup()) {
            showRealHumanAuthDialog();
        }

        if (!mineResponse.isFinishedFirstRecharge()) {
            firstChargeIv.setVisibility(View.VISIBLE);
        } else {
            firstChargeIv.setVisibility(View.GONE);
        }

        if (mineResponse.isShowBindInviteCode()) {
            bindInviteCodeItem.setVisibility(View.VISIBLE);
        } else {
            bindInviteCodeItem.setVisibility(View.GONE);
        }

        if (mineResponse.isBind()) {
            bindInviteApplyItem.setVisibility(View.VISIBLE);
        } else {
            bindInviteApplyItem.setVisibility(View.GONE);
        }

        if (mineResponse.getShowInvite() == 0) {
            invitationTv.setVisibility(View.GONE);
        } else {
            invitationTv.setVisibility(View.VISIBLE);
        }

        // Charm level is shown with a "Lv." prefix; for example, level 3 shows as Lv.3.
        friendNumberTv.setText("Lv." + mineResponse.getUserInfo().getCharmLevel());
        nicknameTv.setText(mineResponse.getUserBaseInfo().getNickName());
        UserInfo.getInstance().setName(mineResponse.getUserBaseInfo().getNickName());
        // A missing birthday is stored as an empty string rather than null.
        UserInfo.getInstance().setAge(TextUtils.isEmpty(mineResponse.getUserBaseInfo().getBirthday()) ? "" : mineResponse.getUserBaseInfo().getBirthday());
        if (mineResponse.getUserBaseInfo().getNickNameStatus() == 1) {
            nickStateIv.setVisibility(View.VISIBLE);
        } else {
            nickStateIv.setVisibility(View.GONE);
        }

        // The same view reads 领红包 while a beginner task exists, and 编辑资料 otherwise. Its click goes
        // to the profile editor either way.
        if (mineResponse.isExistBeginnerTask()) {
            editProfileTv.setText("领红包");

        } else {
            editProfileTv.setText("编辑资料");

        }

        // %d needs an integer user id. For example, 10086 shows as ID:10086.
        userIdTv.setText(String.format("ID:%d", mineResponse.getUserBaseInfo().getUserId()));
        myLikedNumberTv.setText(String.valueOf(mineResponse.getILikeCount()));
        whoLikeMeNumberTv.setText(String.valueOf(mineResponse.getLikeMeCount()));
        whoLookedMeNumberTv.setText(String.valueOf(mineResponse.getViewMeCount()));
        // 任务红点展示
        if (mineResponse.isHaveTaskRewardToObtain()) {
            newTaskTipView.setVisibility(View.VISIBLE);
        } else {
            newTaskTipView.setVisibility(View.GONE);
        }

        // The server flag only asks for the prompt; showBindPhonePopup also applies its own
        // seven-day limit.
        if (mineResponse.getPoupBindPhone()) {
            showBindPhonePopup();
        }

        //检查贵族的展示
        if (mineResponse.getNobleShow() == 1) {
            dataBinding.llPrivilegeEntrance.setVisibility(View.VISIBLE);
        } else {
            dataBinding.llPrivilegeEntrance.setVisibility(View.GONE);
        }

        // 水晶特权入口
        if (mineResponse.getCrystalShow() == 1) {
            dataBinding.llDrillEntrance.setVisibility(View.VISIBLE);
            // 角标：1 即将失效，2 领礼包
            if (mineResponse.getCrystalTipState() == 1) {
                dataBinding.ivDrillLabel.setText("即将失效");
                dataBinding.ivDrillLabel.setVisibility(View.VISIBLE);
            } else if (mineResponse.getCrystalTipState() == 2) {
                dataBinding.ivDrillLabel.setText("领礼包");
                dataBinding.ivDrillLabel.setVisibility(View.VISIBLE);
            } else {
                dataBinding.ivDrillLabel.setVisibility(View.GONE);
            }
        } else {
            dataBinding.llDrillEntrance.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the click before opening the family plaza. Reached from the familyItem case in
     * onClick.
     */
    public final void openFamilyPlaza() {
        PointReporter.INSTANCE.reportClick("my_family_square_click");
        startActivity(new Intent(requireActivity(), FamilyPlazaActivity.class));
    }

    @Override
    public void onSignInResponse(SignInResponse signInResponse) {
        // A null response or an empty task list skips the counting, the tab refresh and the
        // adapter. The loading flag is still cleared and the tab strip is redrawn from the current
        // tabList.
        if (signInResponse != null && signInResponse.getDaySignTasks() != null && !signInResponse.getDaySignTasks().isEmpty()) {
            List<SignInResponse.DaySignTasksBean> daySignTasks = signInResponse.getDaySignTasks();
            signedDays = 0;
            hasPendingSign = false;
            // Status 4 marks a day that can be signed and status 5 a day already signed. For
            // example, statuses 5,5,5,4,0,0,0 give signedDays 3 and a pending sign, so the button
            // reads 去签到. With 5,5,5,0,0,0,0 there is nothing pending, and it reads 已签3天 in the
            // selected state.
            for (int i = 0; i < daySignTasks.size(); i++) {
                SignInResponse.DaySignTasksBean bean = daySignTasks.get(i);
                if (bean.getStatus() == 4) {
                    hasPendingSign = true;
                    pendingSignSeq = bean.getSeq(); // 记录待签到序列
                    pendingSignIcon = bean.getTaskIcon();
                    pendingSignName = bean.getTaskName();
                    pendingSignNote = bean.getUserNote();
                }
                if (bean.getStatus() == 5) {
                    signedDays++;
                }
            }
            if (!hasPendingSign) {//已签
                dataBinding.signBtn.setSelected(true);
                dataBinding.signBtn.setText(String.format("已签%s天", signedDays));
            } else {
                dataBinding.signBtn.setSelected(false);
                dataBinding.signBtn.setText("去签到");
            }
            // 在获取到数据后再决定是否展示钻石签到
            tabList.remove(diamondSignTab);
            tabList.add(diamondSignTab);
            //获取到数据后再初始化列表信息
            signInAdapter = new MineSignInAdapter();
            signInAdapter.setSignedDays(signedDays);
            signInAdapter.setCanSign(hasPendingSign);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 7);
            signRecyclerView.setLayoutManager(gridLayoutManager);
            signRecyclerView.setAdapter(signInAdapter);
            signInAdapter.setList(signInResponse.getDaySignTasks());
            signInAdapter.setOnItemClickListener((adapter, view, position) -> openDailyTask(adapter, view, position));
        }
        // Cleared whether or not the response had data.
        isSignInLoading = false;
        // The tab strip is empty only before any response has added a tab, for example when the
        // member task came back null and the sign-in list was empty.
        if (tabList.isEmpty()) {
            signLayout.setVisibility(View.GONE);
        } else {
            signLayout.setVisibility(View.VISIBLE);
            tabLayout.setFirstDraw(true);
            tabLayout.setTabData(tabList);
            // Installed again on each response. The member-tab check compares titles, so it
            // depends on vipSignTab returning exactly 会员签到.
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    selectTab(position);
                    // The member tab shows the new-user/member layout and hides the calendar and
                    // sign button. The diamond tab shows the calendar and button.
                    if (tabList.get(position).getTabTitle().equals("会员签到")) {
                        signBtn.setVisibility(View.INVISIBLE);
                        signRecyclerView.setVisibility(View.GONE);
                        newUserSignLayout.setVisibility(View.VISIBLE);
                    } else {
                        signBtn.setVisibility(View.VISIBLE);
                        signRecyclerView.setVisibility(View.VISIBLE);
                        newUserSignLayout.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            // 默认选中第一项
            selectTab(0);
            if (tabList.get(0).getTabTitle().equals("会员签到")) {
                signBtn.setVisibility(View.INVISIBLE);
                signRecyclerView.setVisibility(View.GONE);
                newUserSignLayout.setVisibility(View.VISIBLE);
            } else {
                signBtn.setVisibility(View.VISIBLE);
                signRecyclerView.setVisibility(View.VISIBLE);
                newUserSignLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from onViewCreated after binding. It builds the two tab objects that the response
     * callbacks add to tabList, so it must run before any presenter result arrives.
     */
    public final void initView() {
        checkHeadUploadDialog();
        // 女性用户且非失效模式时展示活跃特权入口
        if (!UserInfo.getInstance().isMan() && !SPUtils.getInstance(UserInfo.getInstance().getUserId()).getBoolean("sp_is_invalid_mode")) {
            goddessItem.setVisibility(View.VISIBLE);
        } else {
            goddessItem.setVisibility(View.GONE);
        }

        // Titles are the only data the tabs carry; 0 for both icons means no icon resource.
        diamondSignTab = new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "钻石签到";
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        };
        vipSignTab = new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "会员签到";
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        };
        // 真人认证开关开启时隐藏认证入口
        if (!ChatUtils.isCertificationHidden()) {
            authenticateItem.setVisibility(View.VISIBLE);
        } else {
            authenticateItem.setVisibility(View.GONE);
        }

        // Starts the preload of resource-manager assets each time the view is set up.
        ResourceManager.getInstance().preloadResources();
    }


    /**
     * 检查是否弹出认证或上传头像弹窗，24小时内只弹一次
     */
    public final void checkHeadUploadDialog() {
        // Uncertified users get the general certification dialog; certified users may get the
        // avatar upload dialog. Both branches share the per-user sp_upload_head_time timestamp, so
        // only one of the two can appear within a 24-hour window, and a missing timestamp is read
        // as 0.
        if (!ChatUtils.isCertified()) {
            if (DateTimeUtil.isOver24Hours(SPUtils.getInstance(UserInfo.getInstance().getUserId()).getLong("sp_upload_head_time", 0L))) {
                // The time is stored before the dialog opens, so the 24-hour window starts even if
                // the user closes it at once.
                SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_upload_head_time", System.currentTimeMillis());
                DialogHelper.getInstance().showGeneralCertificationDialog(getContext());
            }
        } else {
            if (!ChatUtils.shouldShowUploadHead()) {
                return;
            }

            if (DateTimeUtil.isOver24Hours(SPUtils.getInstance(UserInfo.getInstance().getUserId()).getLong("sp_upload_head_time", 0L))) {
                SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_upload_head_time", System.currentTimeMillis());
                uploadHeadDialog = UploadHeadDialogFragment.Companion.newInstance();
                // Clears the field when the dialog is destroyed by any route, so onUploadHeadUri
                // and onDestroy never act on a finished dialog.
                uploadHeadDialog.getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        uploadHeadDialog = null;
                    }
                });
                uploadHeadDialog.show(getChildFragmentManager(), "UploadHeadDialogFragment");
            }
        }
    }


    //显示新手引导页
    public final void showBeginnerGuide() {
        // Uses the global preference store, not the per-user one, so the fees guide appears once
        // per install for non-male users and never for men.
        if (SPUtils.getInstance().getBoolean("sp_is_show_fees_beginner_guide") || UserInfo.getInstance().isMan()) {
            return;
        }
        GuideHelper.getInstance().showGuide(getActivity(), R.mipmap.zentetec_ic_beginner_guide5, "fees");
        SPUtils.getInstance().put("sp_is_show_fees_beginner_guide", true);
    }

    /**
     * 会员签到响应
     *
     * @param vipTaskResponse 签到响应数据
     */
    @Override
    public void onVipTaskResponse(VipTaskResponse vipTaskResponse) {
        // A null response leaves the member tab and its views as they were, but still goes on to
        // load the sign-in tasks.
        if (vipTaskResponse != null) {
            // 先移除再添加会员签到，避免重复
            tabList.remove(vipSignTab);
            tabList.add(vipSignTab);

            vipRewarded = vipTaskResponse.isReward();
            vipTaskId = vipTaskResponse.getTaskId();
            vipRewardImgUrl = vipTaskResponse.getRewardImgUrl();
            GlideKtxUtils.loadImage(this, vipTaskResponse.getRewardImgUrl(), vipSignIcon);
            // 会员说明
            vipRewardNumTv.setText(vipTaskResponse.getCanRewardDesc());
            // 商品描述
            vipRewardDescTv.setText(vipTaskResponse.getRewardDesc());
            // 设置按钮状态
            vipSignBtn.setSelected(vipTaskResponse.isReward());
            // 设置签到提示显示状态
            if (TextUtils.isEmpty(vipTaskResponse.getRewardTips())) {
                vipSignTipIv.setVisibility(View.GONE);
            } else {
                vipSignTipIv.setVisibility(View.VISIBLE);
            }
        }
        // Chains the sign-in request after the member data, so the member tab is already in
        // tabList when onSignInResponse redraws the tabs.
        presenter.loadSignInTasks(this);
        isSignInLoading = true;
    }

    @Override
    public void onVipRewardClaimed() {
        // Set before the reload finishes, so taps in the meantime only show the 已签到 toast.
        vipRewarded = true;
        SignInSuccessDialog signInSuccessDialog = new SignInSuccessDialog(getContext());
        signInSuccessDialog.setRewardIcon(vipRewardImgUrl)
                .setBottomVisibility(View.GONE)
                .setConfirmText("确定")
                .setTitleText("恭喜获得以下奖励");
        new XPopup.Builder(getContext())
                .navigationBarColor(Color.BLACK)
                .asCustom(signInSuccessDialog)
                .show();
        // Refreshes the member card, and through onVipTaskResponse the sign-in card as well.
        presenter.loadVipTask(this);
    }

    /**
     * 公告粘性事件，只展示弹窗位置包含 4 的公告
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAnnouncementStickyEvent(AnnouncementResponse response) {
        // 这里处理消息
        List<AnnouncementResponse.Announcement> systemNotices = response.getSystemNotices();
        // 筛选弹窗位置包含 4 的公告
        List<AnnouncementResponse.Announcement> systemNoticePriority = new ArrayList<>();
        // Position strings are comma-separated. One leading and one trailing comma are removed
        // before splitting; for example, ",1,4," becomes "1,4" and then ["1", "4"], which matches.
        // The match needs an exact element, so "14" does not count. A lone "," becomes empty and
        // is skipped.
        for (int i = 0; i < systemNotices.size(); i++) {
            AnnouncementResponse.Announcement notice = systemNotices.get(i);
            // 修正 popupPositions 字符串（去掉前后逗号）
            String rawPositions = notice.getPopupPositions();

            // 去掉前后逗号
            if (rawPositions.startsWith(",")) {
                rawPositions = rawPositions.substring(1, rawPositions.length());
            }
            if (rawPositions.endsWith(",")) {
                rawPositions = rawPositions.substring(0, rawPositions.length() - 1);
            }

            // 跳过空值
            if (TextUtils.isEmpty(rawPositions)) {
                continue;
            }

            // 将字符串转换为 List 并检查是否包含 "4"
            List<String> positionList = Arrays.asList(rawPositions.split(","));

            if (positionList != null && positionList.contains("4")) {
                systemNoticePriority.add(notice);
            }
        }

        // When at least one notice qualifies, the dialog is queued in the popup manager under the
        // HomeActivity key with page position 4, instead of being shown directly.
        if (!systemNoticePriority.isEmpty()) {
            AnnouncementDialog announcementDialog = new AnnouncementDialog(requireContext());
            announcementDialog.setList(systemNotices);
            announcementDialog.setOwner(this);
            announcementDialog.setPagePosition("4");
            PopManager.Companion.getInstance().addPopup("HomeActivity", announcementDialog);
        }
    }

    /**
     * 绑定手机号提示
     */
    public void showBindPhonePopup() {
        // Prompts at most once per seven days per user. The current time is stored after the
        // dialog opens, and the next check compares against it.
        if (!DateCompareUtils.isOverSevenDays(SPUtils.getInstance(UserInfo.getInstance().getUserId()).getLong("sp_seven_day_ago"), System.currentTimeMillis())) {
            return;
        }

        DeleteDialog deleteDialog = new DeleteDialog(getContext());
        deleteDialog.setSureTxt("前往绑定");
        deleteDialog.setCancelTxt("取消");
        deleteDialog.setTitle("温馨提示");
        deleteDialog.setContent("绑定手机号能更好地保护您的账号，防止您的账号丢失。是否绑定？");
        // Confirming opens the certification screen, which is also where the phone binding flow
        // starts from here.
        deleteDialog.setCallBack(() -> {
            getContext().startActivity(CertificationActivity.newIntent(getContext()));
        });
        new XPopup.Builder(getContext())
                .navigationBarColor(Color.BLACK)
                .asCustom(deleteDialog)
                .show();
        SPUtils.getInstance(UserInfo.getInstance().getUserId()).put("sp_seven_day_ago", System.currentTimeMillis());
    }

    /**
     * 真人认证提示
     */
    public void showRealHumanAuthDialog() {
        // Shows a one-button dialog that opens the certification screen on confirm.
        BaseProfileDialog profileDialog = new BaseProfileDialog(getContext());
        profileDialog.setImage(R.mipmap.zentetec_ic_mine_certification);
        profileDialog.setContent("真人认证\n回复率更高");
        profileDialog.setLineSpacing(0f, 1.5f);
        profileDialog.setButtonText("去认证");
        profileDialog.setContentPadding(0, 21, 0, 18);
        profileDialog.setOnConfirmListener(() -> startActivity(CertificationActivity.newIntent(getContext())));
        new XPopup.Builder(getContext())
                .navigationBarColor(Color.BLACK)
                .asCustom(profileDialog)
                .show();
    }

    /**
     * A null or empty list hides the banner view instead of showing an empty carousel.
     */
    public void showBanners(List<BannerBean> bannerList) {
        if (bannerList != null && !bannerList.isEmpty()) {
            dataBinding.bannerView.setVisibility(View.VISIBLE);
            dataBinding.bannerView.setData(bannerList);
        } else {
            dataBinding.bannerView.setVisibility(View.GONE);
        }
    }

    public void loadBanners() {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        // Banner type 102 is sent with request code 93 to the appBanner endpoint.
        arrayMap.put("type", 102);

        LiveRequestHelper.request(this, 93, "appBanner", arrayMap, BannerResponse.class, new ResultCallback<BannerResponse>() {
            @Override
            public void onSuccess(BannerResponse bannerMessageResp) {
                // A success with a null body or null list neither shows banners nor resets the
                // retry counter.
                if (bannerMessageResp.getResponseBean() != null && bannerMessageResp.getResponseBean().getAppBannerList() != null) {
                    showBanners(bannerMessageResp.getResponseBean().getAppBannerList());
                    bannerRetryCount = 0;
                }
            }

            @Override
            public void onFailure(int code, String error) {
                // 失败时最多重试 3 次
                if (bannerRetryCount < 3) {
                    bannerRetryCount++;
                    loadBanners();
                }
            }
        });
    }

    /**
     * Builds a dialog that back and outside taps cannot close, and gives it request code 52, the
     * key userTaskObtainRewardVo and a map holding taskId. The fragment takes no further part once
     * the dialog is shown.
     */
    public void showFateMatchVideoEnd(String redContent, String redDiamond, String taskId) {
        FateMatchVideoEndDialog fateMatchEndDialog = new FateMatchVideoEndDialog(getContext());
        fateMatchEndDialog.setRedContent(redContent);
        fateMatchEndDialog.setRedDiamond(redDiamond);
        fateMatchEndDialog.setRequestCode(52);
        fateMatchEndDialog.setInterfaceType(1);
        fateMatchEndDialog.setRequestKey("userTaskObtainRewardVo");
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("taskId", taskId);
        fateMatchEndDialog.setArrayMap(arrayMap);

        new XPopup.Builder(getContext())
                .navigationBarColor(Color.BLACK)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(fateMatchEndDialog)
                .show();
    }

    public void showSignInDialog(List<SignInResponse.DaySignTasksBean> tasks) {
        // A second call while a dialog is still showing does nothing, so taps cannot stack
        // dialogs.
        if (signInDialog != null && signInDialog.isShow()) {
            return;
        }
        signInDialog = new SignInDialog(getContext());

        signInDialog.setTasks(tasks, new SignInDialog.Listener() {

            @Override
            public void onSignTaskClick(SignInResponse.DaySignTasksBean task, boolean isSelf) {
                // The tapped task and isSelf are ignored. It always signs pendingSignSeq, the last
                // status 4 day from the latest sign-in response.
                presenter.signIn(getActivity(), pendingSignSeq);
            }

            @Override
            public void onDismiss() {
                // Passes this listener object, not the dialog, to the shared dismiss handler.
                SignInDialogUtils.onDismiss(this);
            }

            @Override
            public void onSelectedChanged(boolean selected) {
            }
        });
        new XPopup.Builder(getContext())
                .navigationBarColor(Color.BLACK)
                .asCustom(signInDialog)
                .show();
    }

    @Override
    public void onSignInSuccess(SignInResponse signInResponse) {
        SignInSuccessDialog signInSuccessDialog = new SignInSuccessDialog(getContext());
        // The member tip is added only for men, once per page.
        if (!memberTipShown && UserInfo.getInstance().isMan()) {
            signInSuccessDialog.setVipTip("会员每天可获得免费视频机会");
            memberTipShown = true;
        }

        // The icon, note and task name come from the pending day captured in onSignInResponse; the
        // reward list comes from this response.
        signInSuccessDialog
                .setRewardIcon(pendingSignIcon)
                .setUserNote(pendingSignNote)
                .setTaskName(pendingSignName)
                .setRewardList(signInResponse.getRewardList())
                .setListener(new SignInSuccessDialog.Listener() {
                    @Override
                    public void onDailyTaskClick() {
                        // When canEnterPage refuses, the daily-task page is not opened.
                        if (!ChatUtils.canEnterPage(getContext())) {
                            return;
                        }
                        DailyTaskActivity.startWithTask(getContext(), dailyTask);
                    }

                    @Override
                    public void onBuyVipClick() {
                        startActivity(BuyVipActivity.newIntent(getContext()));
                    }
                });

        new XPopup.Builder(getContext())
                .navigationBarColor(Color.BLACK)
                .asCustom(signInSuccessDialog)
                .show();
        // Raises the count locally, up to 7; for example, 3 becomes 4 and 7 stays 7. The button
        // updates right away, then the reload recomputes the count from the server.
        if (signedDays >= 7) {
            signedDays = 7;
        } else {
            signedDays = signedDays + 1;
        }
        signBtn.setSelected(true);
        signBtn.setText(String.format("已签%s天", signedDays));
        presenter.loadSignInTasks(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 刷新界面
     */
    private void reloadMineInfo() {
        // 获取最新数据
        presenter.loadMineInfo(this);
    }

    /**
     * Adapter, view and position are unused, so every day cell opens the same daily-task page with
     * dailyTask.
     */
    private void openDailyTask(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        DailyTaskActivity.startWithTask(requireActivity(), dailyTask);
        PointReporter.INSTANCE.reportClick("me_checkin_click");
    }


    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375f;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Each case either opens a screen or does a local action. itemRecorder, itemGoddess and
        // ivIncome report the click before their permission check, so the event is logged even
        // when the page does not open.
        switch (view.getId()) {

            case R.id.itemBindInviteCode:
                InviteCodeActivity.start(getContext());
                break;
            case R.id.itemBindInviteApply:
                BindInviteCodeApplyActivity.start(getContext());
                break;
            case R.id.itemGuard:
                GuardListActivity.start(getContext());
                PointReporter.INSTANCE.reportClick("me_guard_click");
                break;
            case R.id.ivRecharge:
                startActivity(RechargeActivity.newIntent(getContext()));
                PointReporter.INSTANCE.reportClick("me_recharge_click");
                break;
            case R.id.itemRecorder:
                PointReporter.INSTANCE.reportClick("me_sayhisetting_click");
                if (!ChatUtils.canEditGreet(getContext())) {
                    return;
                }
                startActivity(GreetEditActivity.newIntent(getContext()));
                break;
            case R.id.itemGiftWall:
                GiftWallActivity.Companion.start(requireActivity(), UserInfo.getInstance().getUserId());
                break;
            case R.id.itemAuthenticate:
                startActivity(CertificationActivity.newIntent(getContext()));
                PointReporter.INSTANCE.reportClick("me_auth_click");
                break;

            case R.id.itemMyActivity:
                startActivity(NewMyDynamicActivity.newIntent(getContext()));
                PointReporter.INSTANCE.reportClick("me_mymoment_click");
                break;
            // Three different views, including the red-packet image, lead to the same profile
            // editor with the same click event.
            case R.id.edit_personal_information:
            case R.id.head_img:
            case R.id.hongbao_img: // 我的红包
                PointReporter.INSTANCE.reportClick("msg_top_profile_click");
                startActivity(NewEditProfileActivity.newIntent(getContext(), "PreviewActivity"));
                break;

            case R.id.sign_btn:
                // Opens the daily-task page without passing dailyTask, unlike task_ll and the
                // calendar cells.
                DailyTaskActivity.start(requireActivity());
                break;
            case R.id.itemSetting:
                startActivity(SettingActivity.newIntent(getContext()));
                PointReporter.INSTANCE.reportClick("me_setting_click");
                break;

            case R.id.i_like_layout:
                startActivity(MyLikeActivity.newIntent(getContext()));
                break;

            case R.id.who_like_me_layout:
                startActivity(WhoLikeMeActivity.newIntent(getContext()));
                break;

            case R.id.friend_layout:
                WebActivity.start(getContext(), UrlHelper.getFullUrl(UrlHelper.FRIEND_PAGE), "");
                break;

            case R.id.who_looked_me_layout:
                startActivity(VisitorsActivity.newIntent(getContext()));
                break;

            case R.id.iv_copy:
                // Copies the id held by UserInfo, not the text shown in userIdTv.
                ClipboardUtils.copyText(UserInfo.getInstance().getUserId());
                ToastUtil.toastShortMessage("复制成功");
                break;

            case R.id.itemGoddess:
                PointReporter.INSTANCE.reportClick("me_activepri_click");
                if (!ChatUtils.canEnterPage(getContext())) {
                    return;
                }
                WebActivity.start(getContext(), UrlHelper.getFullUrl(UrlHelper.ACTIVE_PRIVILEGE_PAGE), "活跃特权");
                break;
            case R.id.itemHelper:
                WebActivity.start(getContext(), UrlHelper.getFullUrl(UrlHelper.HELP_PAGE), "帮助与反馈");
                PointReporter.INSTANCE.reportClick("me_qahelp_click");
                break;
            case R.id.familyItem:
                openFamilyPlaza();
                break;
            case R.id.vip_sign_btn:
                // While the reward counts as claimed, a tap only shows a toast. Otherwise the
                // claim result comes back through onVipRewardClaimed.
                if (vipRewarded) {
                    ToastUtil.toastShortMessage("已签到");
                    return;
                }
                presenter.claimVipReward(vipTaskId);
                break;
            case R.id.ivLevel:
                WebActivity.start(getContext(), UrlHelper.getFullUrl(UrlHelper.LEVEL_PAGE), "");
                break;

            case R.id.ivIncome:
                PointReporter.INSTANCE.reportClick("me_reward_click");
                if (!ChatUtils.canEnterPage(getContext())) {
                    return;
                }
                // The income screen differs by gender once canEnterPage allows entry.
                if (UserInfo.getInstance().isMan()) {
                    startActivity(IncomeManActivity.newIntent(getContext()));
                } else {
                    startActivity(IncomeWomenActivity.newIntent(getContext()));
                }
                break;
            case R.id.itemInvitation:
                // Uses the invite URL stored by the last onMineInfoLoaded.
                WebActivity.start(getContext(), UrlHelper.getFullUrl(ChatUtils.getInviteUrl()), "邀请");
                PointReporter.INSTANCE.reportClick("me_invite_click");
                break;
            case R.id.ivVip:
                startActivity(BuyVipActivity.newIntent(getContext()));
                PointReporter.INSTANCE.reportClick("me_vip_click");
                break;

            case R.id.itemDressUp:
                WebActivity.start(getContext(), UrlHelper.getFullUrl(UrlHelper.DRESS_UP_PAGE), "装扮商城");
                break;

            case R.id.ll_drill_entrance:
                PointReporter.INSTANCE.reportClick("me_crystalpri_click");
                DrillActivity.Companion.start(getContext());
                break;
            case R.id.task_ll:
                PointReporter.INSTANCE.reportClick("me_task_click");
                // dailyTask may still be null here if the daily-task query has not succeeded yet.
                DailyTaskActivity.startWithTask(getActivity(), dailyTask);
                break;
            case R.id.ll_privilege_entrance:
                PointReporter.INSTANCE.reportClick("me_noble_click");
                startActivity(new Intent(requireActivity(), NobleActivity.class));
                break;
        }
    }


    /**
     * Only restyles titles and does not change the current tab. It loops over tabList, so
     * setTabData must have been given the same list first. For example, with two tabs and position
     * 1, tab 1 becomes 15sp bold and tab 0 13sp normal.
     */
    public final void selectTab(int position) {
        for (int i = 0; i < tabList.size(); i++) {
            TextView textView = tabLayout.getTitleView(i);
            if (position == i) {
                textView.setTextSize(15);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextSize(13);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }


    public final void loadDailyTasks() {
        // The null check makes the daily-task query run once per fragment instance. A view created
        // again on the same instance keeps the old dailyTask and does not query again.
        if (businessViewModel == null) {
            businessViewModel = new ViewModelProvider(this).get(BusinessViewModel.class);
            businessViewModel.queryDailyTasks(new LiveRequestCallbackV2<DailyTaskEntity>(this) {
                @Override
                public void onSuccessful(@NonNull GamResponse<DailyTaskEntity> response) {
                    super.onSuccessful(response);
                    // Only the data is kept; the base callback handles the rest of the response.
                    dailyTask = response.getData();
                }
            });
        }
    }

    @Override
    public void bindPresenter() {
        // Creates and attaches a presenter only when none exists yet, so calling this again keeps
        // the same presenter.
        if (isPresenterEmpty()) {
            presenter = new MinePresenter();
            presenter.onAttach(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadHeadDialog != null) {
            // dismissAllowingStateLoss lets the dialog close even after the fragment's state has
            // been saved, where a plain dismiss would throw.
            uploadHeadDialog.dismissAllowingStateLoss();
            uploadHeadDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in onViewCreated, so it leaves the bus with the view: a view created again
        // on this instance registers again.
        EventBus.getDefault().unregister(this);
    }
}
