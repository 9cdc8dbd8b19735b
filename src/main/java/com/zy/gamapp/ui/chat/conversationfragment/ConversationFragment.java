/*
 * Runs the chat home page: a two-page ViewPager of message and close-friend lists, with a sort
 * icon, a greeting icon, a draggable floating banner and a daily-task animation entry.
 * onViewCreated wires everything once, guarded by initialized, then asks the presenter for banners
 * and the ChatViewModel for activity and task data; results return through ConversationView
 * callbacks such as onBannersLoaded and onFlirtResponse. The fragment shares state with the rest
 * of the app over EventBus: it posts MessageEvent codes for sorting, marking read and page
 * switches, and handles sticky MessageEvent and AnnouncementResponse events. When the sort is not
 * the default and the second page is shown, a ConversationTimerTask runs under the timer id
 * "conversation_time".
 */
package com.zy.gamapp.ui.chat.conversationfragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import cm.BannerHelper;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.flyco.tablayout.utils.UnreadMsgUtils;
import com.flyco.tablayout.widget.MsgView;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.tencent.liteav.login.UserInfo;
import com.tencent.qcloud.tim.uikit.eventbus.MessageEvent;
import com.tencent.qcloud.tim.uikit.utils.DoubleClickUtils;
import com.tencent.qcloud.tim.uikit.utils.TimerDispatchHelper;
import com.zy.banner.transformer.AlphaPageTransformer;
import com.zy.gamapp.ConversationFragmentDataBinding;
import com.zy.gamapp.R;
import com.zy.gamapp.base.BaseFragment;
import com.zy.gamapp.base.DefaultRequestCallback;
import com.zy.gamapp.base.LambdaClickListener;
import com.zy.gamapp.base.LiveRequestCallback;
import com.zy.gamapp.business.PriviegeJump;
import com.zy.gamapp.dialogs.BaseBottomPopup;
import com.zy.gamapp.dialogs.BaseProfileDialog;
import com.zy.gamapp.dialogs.BaseXpopup;
import com.zy.gamapp.dialogs.ConversationManageCallback;
import com.zy.gamapp.dialogs.ConversationManageDialog;
import com.zy.gamapp.dialogs.DeleteDialog;
import com.zy.gamapp.family.Router;
import com.zy.gamapp.helper.DialogHelper;
import com.zy.gamapp.helper.GuideHelper;
import com.zy.gamapp.model.responseBean.AnnouncementResponse;
import com.zy.gamapp.model.responseBean.BannerBean;
import com.zy.gamapp.model.responseBean.FlirtResponse;
import com.zy.gamapp.network.UrlHelper;
import com.zy.gamapp.network.model.GamResponse;
import com.zy.gamapp.pvp.ChatViewModel;
import com.zy.gamapp.ui.ImageBannerAdapter;
import com.zy.gamapp.ui.adapter.LazyFragmentPagerAdapter;
import com.zy.gamapp.ui.chat.conversation.CloseFriendsFragment;
import com.zy.gamapp.ui.chat.conversation.ConversationManagerActivity;
import com.zy.gamapp.ui.chat.conversation.ExposureActivity;
import com.zy.gamapp.ui.chat.conversation.NewConversationFragment;
import com.zy.gamapp.ui.chat.conversation.SearchActivity;
import com.zy.gamapp.ui.chat.greet.GreetManDialog;
import com.zy.gamapp.ui.chat.greet.GreetWomenDialog;
import com.zy.gamapp.ui.home.HomeActivity;
import com.zy.gamapp.ui.home.announcement.AnnouncementDialog;
import com.zy.gamapp.ui.home.editprofile.NewEditProfileActivity;
import com.zy.gamapp.ui.mine.setting.NotificationSettingActivity;
import com.zy.gamapp.ui.mine.web.WebActivity;
import com.zy.gamapp.utils.ChatUtils;
import com.zy.gamapp.utils.PointReporter;
import com.zy.gamlib.base.popmanager.PopManager;

import ik.ConfirmListener;
import ik.ConversationPresenter;
import ik.ConversationTimerTask;
import ik.ConversationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.internal.CustomAdapt;
import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.DiamondConfig;

import qm.ThrottleClickListener;

public class ConversationFragment extends BaseFragment<ConversationFragmentDataBinding, ConversationPresenter>
        implements ConversationView, CustomAdapt {


    /**
     * Read from the current user's own preferences ("SP_SHOW_ONLINE") in onViewCreated.
     */
    public boolean showOnline;
    /**
     * Reused for every greeting request: onFlirtResponse clears it, refills it and hands this same
     * list to the greeting dialog.
     */
    public List<FlirtResponse.UserFates> fates = new ArrayList<>();
    /**
     * At most one sort dialog is kept; showSortDialog destroys the previous one before it builds a
     * new one.
     */
    public ConversationManageDialog sortDialog;
    /**
     * Set by onPageSelected; the event 51 handler reads it to decide whether to show the dot on
     * tab 2.
     */
    public int currentPage = 0;
    /**
     * Filled by initFragments; list order sets the page index (0 messages, 1 close friends), and
     * updateTabStyles loops over its size.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public int[] tabTitleIds = new int[]{R.string.conversation_tab1, R.string.conversation_tab2,
            R.string.conversation_tab3};
    /**
     * Tab titles bound to the tab strip in onViewCreated; there must be one per entry in
     * fragments.
     */
    public String[] tabNames = new String[]{"消息", "好友"};
    /**
     * Set only by a non-empty onBannersLoaded, which then calls initBanner, so a non-null value
     * means bannerHelper exists as well.
     */
    public List<BannerBean> banners;
    public BannerHelper bannerHelper;
    /**
     * 1 is the default order; any other value tints the sort icon and lets the event 94 handler
     * start the sort timer.
     */
    public int sortType = 1;
    public ChatViewModel chatViewModel;

    /**
     * Makes onViewCreated run its setup only once, so fragments is not filled twice and listeners
     * are not added twice.
     */
    public boolean initialized = false;

    /**
     * Does anything only on the first page, and ignores taps less than 500 ms apart, so rapid taps
     * cannot stack dialogs.
     */
    public void showSortDialog() {
        if (dataBinding.conversationVp.getCurrentItem() == 0) {
            if (getActivity() == null) return;
            if (DoubleClickUtils.isFastDoubleClickL(500)) return;
            if (sortDialog != null) {
                sortDialog.destroy();
                sortDialog = null;
            }
            sortDialog = new ConversationManageDialog(getActivity());
            sortDialog.setSortType(sortType);
            sortDialog.setCallback(new ConversationManageCallback() {

                @Override
                public void onSortSelected(int sortType) {
                    // The parameter shadows the field, so the outer field has to be named
                    // explicitly.
                    ConversationFragment.this.sortType = sortType;
                    // The default order (1) removes the tint; every other order paints the icon
                    // red_74 with SRC_IN, which keeps only the icon's shape.
                    if (sortType == 1) {
                        dataBinding.ivSort.clearColorFilter();
                    } else {
                        PorterDuffColorFilter filter = new PorterDuffColorFilter(getContext().getResources().getColor(R.color.red_74), PorterDuff.Mode.SRC_IN);
                        dataBinding.ivSort.setColorFilter(filter);
                    }
                    // Broadcasts the chosen order as event 90; onSortTimeout posts the same code
                    // with 1 to go back to the default.
                    EventBus.getDefault().post(new MessageEvent(90, sortType));
                }

                @Override
                public void onMenuItemSelected(int menuId) {
                    onQuickMenuItemClick(menuId);
                }
            });
            XPopup.Builder builder = new XPopup.Builder(getActivity());
            builder.navigationBarColor(Color.BLACK).asCustom(sortDialog).show();
        }
    }

    /**
     * Ids 1 to 6 each open one action, and any other id does nothing. Ids 5 and 6 first need
     * ChatUtils.checkAccess to pass, otherwise the method returns without navigating.
     */
    public final void onQuickMenuItemClick(int menuId) {
        if (menuId == 1) {
            showMarkAllReadDialog();
        } else if (menuId == 2) {
            ConversationManagerActivity.start(getContext(), 0);
        } else if (menuId == 3) {
            startActivity(NotificationSettingActivity.newIntent(getActivity()));
        } else if (menuId == 4) {
            SearchActivity.start(getActivity());
        } else if (menuId == 5) {
            if (!ChatUtils.checkAccess(getActivity())) {
                return;
            }
            Intent intent = new Intent(requireActivity(), ExposureActivity.class);
            startActivity(intent);
        } else if (menuId == 6) {  // 收费设置
            if (!ChatUtils.checkAccess(getActivity())) {
                return;
            }
            WebActivity.start(getActivity(), UrlHelper.getFullUrl(UrlHelper.CHARGE_SETTING_PATH), "收费设置");
        }

    }

    /**
     * The presenter is created and attached only when none exists, so calling this again keeps the
     * same instance.
     */
    @Override
    public void bindPresenter() {
        if (isPresenterEmpty()) {
            presenter = new ConversationPresenter();
            presenter.onAttach(this);
        }
    }


    public void showWarningDialog(String message) {
        // Messages longer than four characters lose their first five, e.g. "12345abc" shows as
        // "abc" and a five-character message becomes empty; null or shorter text is shown
        // unchanged.
        if (!TextUtils.isEmpty(message) && message.length() > 4) {
            message = message.substring(5, message.length());
        }
        BaseXpopup baseXpopup = new BaseXpopup(getContext());
        baseXpopup.setTitle("警告");
        baseXpopup.setEnable(false);
        baseXpopup.setConfirmText("我知道了");
        baseXpopup.setContent(message);
        // The confirm button counts down for 3000 ms. Together with dismissOnBackPressed(false).dismissOnTouchOutside(false) below, this
        // keeps the warning on screen until it is acknowledged.
        baseXpopup.setConfirmCountdown(3000, "我知道了", false);

        XPopup.Builder builder = new XPopup.Builder(getContext());
        builder.dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(baseXpopup).show();


    }

    /**
     * Returns to the default order and removes the icon tint, but posts no event; onSortTimeout
     * adds the broadcast.
     */
    public final void resetSort() {
        sortType = 1;
        dataBinding.ivSort.clearColorFilter();
    }

    @Override
    public void onDataLoaded() {
    }

    private void onSortIconClick(View view) {
        showSortDialog();
    }

    private void onSayHelloIconClick(View view) {
        onSayHelloClick();
    }

    /**
     * Goes on only if greeting is enabled and the last tap was at least 400 ms ago; the
     * presenter's result arrives in onFlirtResponse.
     */
    public void onSayHelloClick() {
        if (!ChatUtils.checkSayHelloEnabled(getContext())) {
            return;
        }
        if (DoubleClickUtils.isFastDoubleClickL(400)) {
            return;
        }
        presenter.loadFlirtUsers(this);
    }

    /**
     * 选中的标签标题放大加粗，其余恢复常规样式
     *
     * @param clickIndex 选中的页面下标
     */
    public final void updateTabStyles(int clickIndex) {
        for (int i = 0; i < fragments.size(); i++) {
            // Assumes the tab strip has a title view for every fragment index.
            TextView title = dataBinding.conversationTabs.getTitleView(i);
            if (clickIndex == i) {
                title.setTextSize(20.0f);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                title.setTextSize(15.0f);
                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    @Override
    public void onErrorMessage(String errorMsg) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_conversation;
    }


    /**
     * Ignores double taps. "搜索用户" is left out in invalid mode, which moves the positions of the
     * other items; onPopupItemSelected therefore matches the item text, not its position.
     */
    public void showMoreMenu() {
        if (DoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        BaseBottomPopup baseBottomPopup = new BaseBottomPopup(getContext());
        List<String> strings = new ArrayList<>();
        // Reads the flag from the current user's own preferences, not from the shared default
        // store.
        boolean invalidMode = SPUtils.getInstance(UserInfo.getInstance().getUserId()).getBoolean("sp_is_invalid_mode");
        if (!invalidMode){
            strings.add("搜索用户");
        }
        strings.add("一键已读");
        strings.add("会话管理");
        baseBottomPopup.setList(strings);
        baseBottomPopup.setClickPosition(-1);
        // Passes the same list that was shown, so the tapped position resolves to the visible
        // label.
        baseBottomPopup.setBottomPopupItemClickListener(position -> onPopupItemSelected(strings, position));
        new XPopup.Builder(getActivity()).navigationBarColor(Color.BLACK).asCustom(baseBottomPopup).show();
    }

    /**
     * Falls back to page 0 when the binding or pager is not available, e.g. before the view
     * exists.
     */
    public int getCurrentPage() {
        if (dataBinding != null && dataBinding.conversationVp != null) {
            return dataBinding.conversationVp.getCurrentItem();
        }
        return 0;
    }

    private void onPopupItemSelected(List<String> items, int position) {
        if (items.get(position).equals("搜索用户")) {
            SearchActivity.start(getContext());
        } else if (items.get(position).equals("一键已读")) {
            showMarkAllReadDialog();
        } else if (items.get(position).equals("会话管理")) {
            ConversationManagerActivity.start(getContext(), 0);
        }
    }

    /**
     * Confirming posts event 44 through postClearHistoryEvent; cancelling posts nothing.
     */
    public final void showClearHistoryDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(getContext());
        deleteDialog.setTitle("清理历史消息");
        deleteDialog.setTitleMargin(0, 24, 0, 0);
        deleteDialog.setContent("确认要清理最近7天内未联系过的异性消息吗？");
        deleteDialog.setContentColor(Color.parseColor("#E6141414"));
        deleteDialog.setContentMargin(26, 20, 26, 24);
        deleteDialog.setSureTxt("确定清理");
        deleteDialog.setCancelTxt("再考虑下");
        deleteDialog.setCallBack(() -> postClearHistoryEvent());
        new XPopup.Builder(getContext()).navigationBarColor(Color.BLACK).asCustom(deleteDialog).show();
    }

    /**
     * Confirming posts event 45 through postMarkReadEvent; both the quick menu (id 1) and the more
     * menu open this dialog.
     */
    public final void showMarkAllReadDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(getContext());
        deleteDialog.setTitle("标记全部信息为已读");
        deleteDialog.setTitleMargin(0, 24, 0, 0);
        deleteDialog.setContent("未读消息气泡会清除但消息不会丢失");
        deleteDialog.setContentColor(Color.parseColor("#E6141414"));
        deleteDialog.setContentMargin(26, 20, 26, 24);
        deleteDialog.setSureTxt("确定已读");
        deleteDialog.setCancelTxt("再考虑下");

        deleteDialog.setCallBack(() -> postMarkReadEvent());
        new XPopup.Builder(getContext()).navigationBarColor(Color.BLACK).asCustom(deleteDialog).show();
    }

    /**
     * Static, so it can run from the dialog callback without holding the fragment's state.
     */
    public static void postMarkReadEvent() {
        EventBus.getDefault().post(new MessageEvent(45));
    }

    public static void postClearHistoryEvent() {
        EventBus.getDefault().post(new MessageEvent(44));
    }

    @Override
    public void onBannersLoaded(List<BannerBean> banners) {
        // A null or empty list leaves the earlier banners and visibility unchanged.
        if (banners == null || banners.isEmpty()) return;
        this.banners = banners;
        // The floating helper is built before the pager is set up, so by the time banners is
        // non-null bannerHelper always exists.
        initBanner();
        dataBinding.flBanner.setVisibility(View.VISIBLE);
        // Pages change every 3000 ms, fading to 0.5 alpha, with 5 dp by 5 dp indicator dots.
        dataBinding.banner.setLoopTime(3 * 1000L);
        dataBinding.banner.setPageTransformer(new AlphaPageTransformer(0.5f));
        dataBinding.banner.setIndicatorWidth(AutoSizeUtils.dp2px(getContext(), 5), AutoSizeUtils.dp2px(getContext(), 5));
        dataBinding.banner.setIndicator(dataBinding.indicator, false);
        ImageBannerAdapter imageBannerAdapter = new ImageBannerAdapter(banners);
        dataBinding.banner.setAdapter(imageBannerAdapter);
        dataBinding.banner.setOnBannerListener((data, position, view) -> onBannerClick(data, position, view));
    }

    public final void initBanner() {
        // Built only on the first call; later calls just show the same helper. The start point is
        // the screen width minus 94 dp across and 47% of the screen height down, e.g. on a 1080 x
        // 2340 screen at density 3: x = 1080 - 282 = 798, y = (int)(2340 * 0.47) = 1099.
        if (bannerHelper == null) {
            bannerHelper = new BannerHelper.Builder(getContext(), dataBinding.flBanner)
                    .setAutoHide(false)
                    .setDraggable(true)
                    .setCloseable(false)
                    .setStickToEdge(true)
                    .setInitialPosition(ScreenUtils.getScreenWidth() - AutoSizeUtils.dp2px(getActivity(), 94), (int) (ScreenUtils.getScreenHeight() * 0.47))
                    .build();
        }
        bannerHelper.show();
    }

    private void onBannerClick(Object data, int position, View view) {
        // The cast assumes the adapter was given BannerBean items, as in onBannersLoaded.
        BannerBean bean = (BannerBean) data;
        if (TextUtils.isEmpty(bean.getRedirectUrl())) {
            return;
        }
        // Checked in order: the two exact keywords, then any URL starting with "http" (so "https"
        // too), then app routes; a URL that matches none of these is ignored.
        if (bean.getRedirectUrl().equals("recharge_dialog")) {
            DialogHelper.getInstance().showRechargeDialog(getContext(), DiamondConfig.INSTANCE.getRechargeSource(), DiamondConfig.INSTANCE.getRechargeScene());
        } else if (bean.getRedirectUrl().equals("buy_vip_dialog")) {
            DialogHelper.getInstance().showBuyVipDialog(getContext(), "");
        } else if (bean.getRedirectUrl().startsWith("http")) {
            Map<String, String> parameters = new HashMap<>();
            // Web pages get the current user id as the "myUid" parameter.
            parameters.put("myUid", UserInfo.getInstance().getUserId());
            UrlHelper.openWebPage(getContext(), bean.getRedirectUrl(), bean.getTitle(), "banner", parameters);
        } else if (ChatUtils.isAppRoute(bean.getRedirectUrl())) {
            ChatUtils.openAppRoute(getContext(), bean.getRedirectUrl());
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reloads the presenter's resume data each time the page comes back to the front.
        presenter.loadResumeData(this);
        dataBinding.flBanner.setVisibility(View.VISIBLE);
        // Showing the helper is safe here because banners is set only together with initBanner.
        if (banners != null) {
            bannerHelper.show();
        }
    }

    @Override
    public void onFlirtResponse(FlirtResponse baseResponse) {
        // Only non-male users face the profile check: any baseData other than 1 shows the profile
        // dialog and stops. Male users go straight to their dialog.
        if (baseResponse.getBaseData() != 1 && !UserInfo.getInstance().isMan()) {
            showCompleteProfileDialog();
            return;
        }
        List<FlirtResponse.UserFates> userFates = baseResponse.getUserFates();
        fates.clear();
        // A null list from the server gives an empty fates list, not an error.
        if (userFates != null)
            fates.addAll(userFates);
        if (UserInfo.getInstance().isMan()) {
            GreetManDialog dialog = new GreetManDialog();
            // Male users also get the free greeting count from the same response.
            dialog.setUsers(fates, baseResponse.getSayHelloFreeCount());
            dialog.show(getChildFragmentManager(), "sayhello");
        } else {
            GreetWomenDialog dialog = new GreetWomenDialog();
            dialog.setUsers(fates);
            dialog.show(getChildFragmentManager(), "sayhello");
        }
    }

    private void openEditProfile() {
        startActivity(NewEditProfileActivity.newIntent(getContext()));
    }

    /**
     * Confirming opens the profile editor through openEditProfile.
     */
    public void showCompleteProfileDialog() {
        BaseProfileDialog baseProfileDialog = new BaseProfileDialog(getContext())
                .setConfirmText("去填写")
                .setContent("使用缘分搭讪前需要至少完成9项个人资料内容的填写哟")
                .setContentTextSize(13)
                .setContentPadding(24, 24, 24, 16)
                .setContentColor(Color.parseColor("#99141414"))
                .setShowTitle(true)
                .setTitle("完善资料")
                .setOnConfirmListener(() -> openEditProfile());

        new XPopup.Builder(getContext()).asCustom(baseProfileDialog).show();
    }

    /**
     * Appends rather than replaces, so a second call would double the pages; onViewCreated calls
     * it only once because of initialized.
     */
    public final void initFragments() {
        Fragment msgFragment = new NewConversationFragment();
        Fragment friendsFragment = new CloseFriendsFragment();
        fragments.add(msgFragment);
        fragments.add(friendsFragment);
    }

    public final ChatViewModel getChatViewModel() {
        // Created lazily and scoped to this fragment; returns null when detached or not added, and
        // callers must check for that.
        if (chatViewModel == null) {
            if (isDetached() || !isAdded()) return null;
            chatViewModel = new ViewModelProvider(this).get(ChatViewModel.class);
        }
        return chatViewModel;
    }

    /**
     * Sticky, so an announcement posted before this fragment subscribed is still delivered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAnnouncementStickyEvent(AnnouncementResponse event) {
        List<AnnouncementResponse.Announcement> systemNotices = event.getSystemNotices();
        List<AnnouncementResponse.Announcement> toShows = new ArrayList<>();
        for (int i = 0; i < systemNotices.size(); i++) {
            AnnouncementResponse.Announcement announcement = systemNotices.get(i);
            // Positions are a comma list; one leading and one trailing comma are trimmed before
            // splitting, e.g. ",1,3," becomes "1,3", then ["1", "3"], and the item is kept because
            // it has "3"; "13" alone does not match.
            String popPosition = announcement.getPopupPositions();
            if (popPosition.startsWith(",")) {
                popPosition = popPosition.substring(1, popPosition.length());
            }
            if (popPosition.endsWith(",")) {
                popPosition = popPosition.substring(0, popPosition.length() - 1);
            }
            if (!TextUtils.isEmpty(popPosition)) {
                List<String> positions = Arrays.asList(popPosition.split(","));
                if (positions != null && positions.contains("3")) {
                    toShows.add(announcement);
                }
            }
        }
        // The dialog is queued with PopManager under "HomeActivity" instead of being shown at
        // once, so it waits its turn with other popups.
        if (!toShows.isEmpty()) {
            AnnouncementDialog announcementDialog = new AnnouncementDialog(requireContext());
            announcementDialog.setList(toShows);
            announcementDialog.setOwner(this);
            announcementDialog.setPagePosition("3");
            PopManager.Companion.getInstance().addPopup("HomeActivity", announcementDialog);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reports the page view, then applies the 375-wide density before inflating, so the layout
        // is measured in the same units as getSizeInDp.
        PointReporter.INSTANCE.reportPageShow("messagepage");
        if (getActivity() != null) {
            AutoSize.autoConvertDensity(getActivity(), 375, true);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers stop with the page; conversation_time is otherwise cancelled through the 94
        // event.
        TimerDispatchHelper.getInstance().removeTimer("online");
        TimerDispatchHelper.getInstance().removeTimer("conversation_time");
    }

    @Override
    public boolean openEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After the first run, later calls only do the base-class work above.
        if (initialized) return;
        initialized = true;
        __bindClicks(view);

        // Pads the top view to the status bar height.
        ImmersionBar.setStatusBarView(this, dataBinding.topView);


        initFragments();
        // The offscreen limit of 2 keeps both pages alive when the user switches between them.
        dataBinding.conversationVp.setAdapter(new LazyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        dataBinding.conversationVp.setOffscreenPageLimit(2);
        dataBinding.conversationVp.setCurrentItem(0);
        dataBinding.conversationTabs.setViewPager(dataBinding.conversationVp, tabNames);
        dataBinding.conversationVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // HomeActivity.currentTab is set before event 94 is posted because the event 94
                // handler reads it to show or hide the banner.
                if (position == 0) {
                    HomeActivity.currentTab = 2;
                    dataBinding.ivSort.setVisibility(View.VISIBLE);
                    boolean showSayHello = SPUtils.getInstance().getBoolean("sp_show_conversation_greet_fun");
                    if (showSayHello) {
                        dataBinding.voiceSayhelloImg.setVisibility(View.VISIBLE);
                    }
                    // Event 94 carries the page (0 or 1), which starts or stops the sort timer in
                    // onMessageEvent.
                    EventBus.getDefault().post(new MessageEvent(94, 0));
                } else {
                    HomeActivity.currentTab = 5;
                    dataBinding.ivSort.setVisibility(View.GONE);
                    dataBinding.voiceSayhelloImg.setVisibility(View.GONE);
                    EventBus.getDefault().post(new MessageEvent(94, 1));
                }
                if (position == 2) {
                    HomeActivity.currentTab = 6;
                    dataBinding.conversationTabs.hideMsg(2);
                    dataBinding.ivSort.setVisibility(View.GONE);
                    EventBus.getDefault().postSticky(new MessageEvent(53));
                }
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Sets up page 0 by hand because setCurrentItem(0) on a new pager does not call
        // onPageSelected.
        dataBinding.ivSort.setVisibility(View.VISIBLE);
        boolean showSayHello = SPUtils.getInstance().getBoolean("sp_show_conversation_greet_fun");
        if (showSayHello) {
            dataBinding.voiceSayhelloImg.setVisibility(View.VISIBLE);
        }
        // Makes the first tab title large and bold to match the starting page.
        updateTabStyles(0);
        showGreetGuide();
        showOnline = SPUtils.getInstance(UserInfo.getInstance().getUserId()).getBoolean("SP_SHOW_ONLINE");


        onDataLoaded();
        dataBinding.taskBollView.bind(this);
        // Starts the banner request; 41 is passed to the presenter as given.
        presenter.loadBanners(this, 41);
        loadDailyTaskEntry();
        loadChatData();
    }

    /**
     * Returns without asking when the ViewModel cannot be created because the fragment is not
     * attached.
     */
    public final void loadChatData() {
        ChatViewModel chatViewModel = getChatViewModel();
        if (chatViewModel == null) return;
        chatViewModel.activityCheck(new DefaultRequestCallback<>(this));
    }

    public final void loadDailyTaskEntry() {
        ChatViewModel chatViewModel = getChatViewModel();
        if (chatViewModel == null) return;
        // The entry stays hidden unless the request succeeds with data and a non-empty icon URL.
        chatViewModel.getPrivilegeActive(new LiveRequestCallback<PriviegeJump>(this) {
            @Override
            public void onSuccessful(@NonNull GamResponse<PriviegeJump> response) {
                if (response.isSuccessful()) {
                    PriviegeJump jump = response.getData();
                    if (jump != null) {
                        if (TextUtils.isEmpty(jump.getIconUrl())) return;
                        dataBinding.lottieViewContainer.setVisibility(View.VISIBLE);
                        dataBinding.lottieAnimView.setAnimationFromUrl(jump.getIconUrl());
                        // Starts on the last frame, then plays the animation again after 1000 ms.
                        dataBinding.lottieAnimView.setFrame((int) dataBinding.lottieAnimView.getMaxFrame());
                        dataBinding.lottieAnimView.postDelayed(() -> {
                            playAnimation();
                        }, 1000);
                        // Taps less than 500 ms apart are ignored; each tap routes through Router
                        // with the task's jump type, task id and URL.
                        dataBinding.lottieViewContainer.setOnClickListener(new ThrottleClickListener(500, new Function1<View, Unit>() {
                            @Override
                            public Unit invoke(View view) {
                                Router.INSTANCE.dailyTaskJump(jump.getJumpType(), jump.getTaskId(), jump.getJumpUrl());
                                return null;
                            }
                        }));
                    }
                }
            }

            private void playAnimation() {
                dataBinding.lottieAnimView.playAnimation();
            }
        });
    }

    /**
     * Looks up the two icons by id under the given root and routes their taps to the sort and
     * greeting handlers.
     */
    public final void __bindClicks(View root) {
        root.findViewById(R.id.iv_sort).setOnClickListener(new LambdaClickListener(v -> onSortIconClick(v)));
        root.findViewById(R.id.voice_sayhello_img).setOnClickListener(new LambdaClickListener(v -> onSayHelloIconClick(v)));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only types 30, 63 and 51 remove their sticky copy, so those are handled once; the other
        // types stay sticky for later subscribers.
        if (event.getType() == 30) {
            EventBus.getDefault().removeStickyEvent(event);
            showWarningDialog(event.getStringValue());
        } else if (event.getType() == 10) {
            // Changes the page only when needed, so no extra page-change events are fired.
            if (dataBinding.conversationVp.getCurrentItem() != 0) {
                dataBinding.conversationVp.setCurrentItem(0);
            }
        } else if (event.getType() == 63) {
            dataBinding.conversationVp.setCurrentItem(1);
            EventBus.getDefault().removeStickyEvent(event);
        } else if (event.getType() == 51) {
            // Shows a 6 dp dot on tab 2 only while that tab is not the current page, scaled by the
            // display density.
            if (currentPage != 2 && dataBinding.conversationTabs != null) {
                MsgView msgView = dataBinding.conversationTabs.getMsgView(2);
                if (msgView != null) {
                    UnreadMsgUtils.setSize(msgView, (int) (6 * msgView.getResources().getDisplayMetrics().density));
                }
            }
            EventBus.getDefault().removeStickyEvent(event);
        } else if (event.getType() == 92) {
            resetSort();
        } else if (event.getType() == 94) {
            // The timer runs only on the second page with a non-default order; every other case,
            // including page 0, removes it.
            if (event.getIntValue() == 1 && sortType != 1) {
                TimerDispatchHelper.getInstance().addTimer("conversation_time", 30, new ConversationTimerTask(this));
            } else {
                TimerDispatchHelper.getInstance().removeTimer("conversation_time");
            }
            // The floating banner is shown only while HomeActivity.currentTab is 2, which
            // onPageSelected sets for page 0.
            if (HomeActivity.currentTab != 2) {
                dataBinding.flBanner.setVisibility(View.GONE);
                if (bannerHelper != null) {
                    bannerHelper.hide();
                }
            } else {
                dataBinding.flBanner.setVisibility(View.VISIBLE);
                if (bannerHelper != null) {
                    bannerHelper.show();
                }
            }
        } else if (event.getType() == 172) {  //清除排序
            resetSort();
        }
    }

    /**
     * 恢复默认排序并通知会话列表
     */
    private void onSortTimeout(String timerId) {
        // timerId is not used; it resets the icon and posts event 90 with 1 so listeners return to
        // the default order.
        resetSort();
        EventBus.getDefault().post(new MessageEvent(90, 1));
    }

    /**
     * Static bridge that lets other classes reach the private onSortTimeout.
     */
    public static void dispatchSortTimeout(ConversationFragment fragment, String timerId) {
        fragment.onSortTimeout(timerId);
    }

    /**
     * Static bridge to the private delete call; showDeleteAllDialog passes this fragment to the
     * ConfirmListener it builds.
     */
    public static void confirmDeleteAll(ConversationFragment fragment) {
        fragment.deleteAllCallRecords();
    }

    private void deleteAllCallRecords() {
        presenter.deleteAllCallRecords(this);
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    /**
     * Does nothing without a context; the dialog cannot be closed with back or an outside tap,
     * only with its buttons.
     */
    public final void showDeleteAllDialog() {
        if (getContext() != null) {
            BaseXpopup baseXpopup = new BaseXpopup(getContext());
            baseXpopup.setContent("确认删除全部通话记录吗？长按可单条删除喔~");
            baseXpopup.setTitle("温馨提示");
            baseXpopup.setCancelText("取消");
            baseXpopup.setConfirmText("确认");
            baseXpopup.showCancelButton();
            baseXpopup.setOnBtnClickListener(new ConfirmListener(this));
            XPopup.Builder builder = new XPopup.Builder(getContext());
            builder.dismissOnBackPressed(false).dismissOnTouchOutside(false).navigationBarColor(Color.BLACK).asCustom(baseXpopup).show();
        }

    }

    public void showGreetGuide() {
        // Shown at most once: the flag is saved right after the guide is shown, and the guide is
        // skipped while ChatUtils.isGuideDisabled is true.
        if (!SPUtils.getInstance().getBoolean("sp_first_clear_conversation_guide") && !ChatUtils.isGuideDisabled()) {
            GuideHelper.getInstance().showGuide(this, R.mipmap.zentetec_ic_beginner_guide6, "clear");
            SPUtils.getInstance().put("sp_first_clear_conversation_guide", true);
        }
    }
}
