/*
 * Drives the moments tab. DynamicPresenter and BannerPresenter request the data and answer through
 * the DynamicHomeView and BannerView methods, which fill views found under root. showFeed sets the
 * current feed and topic and reloads from the first page, while load(false) asks the same feed for
 * its next page. showMoments either replaces or extends the moments list and then rebuilds every
 * row. Like state lives in the liked set and the likeCounts map, both keyed by moment id; a like
 * tap records its moment in liking, and the presenter's success callback applies the change to
 * that moment and its row.
 */
package com.zy.gamapp.ui.dynamic;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tim.uikit.modules.bean.MomentData;
import com.tencent.qcloud.tim.uikit.modules.bean.TopicBean;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.BannerBean;
import com.zy.gamapp.model.responseBean.LoveStoryResponse;
import com.zy.gamapp.ui.dynamic.dynamic.DynamicVideoDetailsActivity;
import com.zy.gamapp.ui.profile.ProfileHomeActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.dynamic.BannerPresenter;
import app.dynamic.BannerView;
import app.dynamic.DynamicHomeView;
import app.dynamic.DynamicPresenter;

/**
 * The moments tab of the main screen: banners, the unread tip, CP stories, topic tags and four
 * feeds (recommend, hot or one topic, nearby, follow), each moment with like and heart buttons.
 */
public class DynamicFragment extends Fragment implements DynamicHomeView, BannerView {
    /**
     * Values 0 to 4 double as indexes into feedName's array, so their order must match it.
     */
    public static final int FEED_RECOMMEND = 0, FEED_HOT = 1, FEED_NEARBY = 2, FEED_FOLLOW = 3, FEED_TOPIC = 4;

    public final DynamicPresenter presenter = new DynamicPresenter();
    private final BannerPresenter bannerPresenter = new BannerPresenter();
    private final List<MomentData> moments = new ArrayList<>();
    /** Moments the reader likes, and the like counts as shown. */
    private final Set<String> liked = new HashSet<>();
    /**
     * Overwritten with the server count on every load, and moved by one on each like or unlike.
     */
    private final java.util.Map<String, Integer> likeCounts = new java.util.HashMap<>();
    private int feed = FEED_RECOMMEND;
    private String topicId;
    /** The moment whose like or unlike is in flight. */
    private MomentData liking;
    /**
     * Kept from onViewCreated; every callback looks up its views from here.
     */
    private View root;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        root = view;
        // Both presenters attach before any request below, so their callbacks have a view.
        presenter.onAttach(this);
        bannerPresenter.onAttach(this);
        view.findViewById(R.id.dynamic_tab_recommend).setOnClickListener(v -> showFeed(FEED_RECOMMEND, null));
        view.findViewById(R.id.dynamic_tab_hot).setOnClickListener(v -> showFeed(FEED_HOT, null));
        view.findViewById(R.id.dynamic_tab_nearby).setOnClickListener(v -> showFeed(FEED_NEARBY, null));
        view.findViewById(R.id.dynamic_tab_follow).setOnClickListener(v -> showFeed(FEED_FOLLOW, null));
        // Loads the next page of the current feed, keeping the feed and the topic.
        view.findViewById(R.id.dynamic_more).setOnClickListener(v -> load(false));
        view.findViewById(R.id.dynamic_unread).setOnClickListener(v -> DynamicNotifyCenterActivity.start(requireContext()));
        view.findViewById(R.id.dynamic_profile).setOnClickListener(v -> startActivity(ProfileHomeActivity.newIntent(requireContext())));
        bannerPresenter.loadBanners(getViewLifecycleOwner());
        presenter.getCpData(getViewLifecycleOwner());
        presenter.getTalkData(getViewLifecycleOwner());
        // Starts on the recommend feed.
        showFeed(FEED_RECOMMEND, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the unread tip each time the tab resumes.
        presenter.getUnReadDynamicTipMessage(this);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the attach calls in onViewCreated.
        presenter.onDetach();
        bannerPresenter.onDetach();
        super.onDestroyView();
    }

    /** Shows one feed from its first page ([topic]: the topic of FEED_TOPIC). */
    public void showFeed(int feed, String topic) {
        this.feed = feed;
        topicId = topic;
        load(true);
    }

    private void load(boolean refresh) {
        switch (feed) {
            case FEED_RECOMMEND:
                // Only a refresh sets the presenter's search id, to an empty string, before the
                // request.
                if (refresh) presenter.setSearchId("");
                presenter.getDynamicData(getViewLifecycleOwner());
                break;
            case FEED_HOT:
                // Hot uses the cached request with no topic and false, while FEED_TOPIC uses
                // getHotDynamicData with topicId and true.
                presenter.getHotDynamicDataCache(getViewLifecycleOwner(), refresh, null, false);
                break;
            case FEED_TOPIC:
                presenter.getHotDynamicData(getViewLifecycleOwner(), refresh, topicId, true);
                break;
            case FEED_NEARBY:
                presenter.getNearbyDynamicData(getViewLifecycleOwner(), refresh);
                break;
            // FEED_FOLLOW and any unknown value fall through to the follow feed.
            default:
                presenter.getFollowDynamicData(getViewLifecycleOwner(), refresh);
        }
    }

    @Override
    public void showBanners(List<BannerBean> banner) {
        StringBuilder titles = new StringBuilder();
        // Titles are joined with " | ", so A and B give "A | B"; an empty list clears the text.
        for (BannerBean b : banner) titles.append(titles.length() == 0 ? "" : " | ").append(b.getTitle());
        ((TextView) root.findViewById(R.id.dynamic_banner)).setText(titles);
    }

    @Override
    public void getDynamicDataSuccess(boolean isRefresh, List<MomentData> dynamicDetails) {
        showMoments(isRefresh, dynamicDetails);
    }

    @Override
    public void getFollowDataSuccess(boolean isRefresh, List<MomentData> dynamicDetails) {
        showMoments(isRefresh, dynamicDetails);
    }

    private void showMoments(boolean isRefresh, List<MomentData> list) {
        // A refresh replaces the list, and a next page appends to it.
        if (isRefresh) moments.clear();
        if (list != null) {
            for (MomentData m : list) {
                moments.add(m);
                // The server's like flag adds the id to liked, and the server count overwrites any
                // local count.
                if (m.isLike()) liked.add(m.getMomentId());
                likeCounts.put(m.getMomentId(), m.getLikeNum());
            }
        }
        LinearLayout listView = root.findViewById(R.id.dynamic_list);
        // Every call rebuilds all rows, including those of earlier pages.
        listView.removeAllViews();
        for (MomentData m : moments) listView.addView(row(listView, m));
    }

    private View row(ViewGroup parent, MomentData m) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic, parent, false);
        // Using the moment id as the tag lets setLiked find this row with findViewWithTag.
        row.setTag(m.getMomentId());
        TextView author = row.findViewById(R.id.item_dynamic_author);
        // Falls back to the user id when the moment has no user base.
        author.setText(m.getUserBase() == null ? m.getUserId() : m.getUserBase().getNickName());
        author.setOnClickListener(v -> UserMomentActivity.start(requireContext(), m.getUserId()));
        TextView content = row.findViewById(R.id.item_dynamic_content);
        content.setText(m.getContent());
        content.setOnClickListener(v -> DynamicVideoDetailsActivity.start(requireContext(), m.getMomentId(), m.getUserId()));
        TextView like = row.findViewById(R.id.item_dynamic_like);
        like.setText(likeText(m));
        like.setOnClickListener(v -> {
            // The like response is applied to this moment through liking.
            liking = m;
            // The current liked state picks unlike or like.
            if (liked.contains(m.getMomentId())) presenter.unLikeDynamic(m.getMomentId(), m.getUserId());
            else presenter.likeDynamic(requireActivity(), m);
        });
        row.findViewById(R.id.item_dynamic_hi).setOnClickListener(v ->
                presenter.sayHi(requireActivity(), m.getUserId(), 1, m.getMomentId(), "moment", feedName()));
        return row;
    }

    private String feedName() {
        // Indexes by feed, so feed must be 0 to 4.
        return new String[]{"recommend", "hot", "nearby", "follow", "topic"}[feed];
    }

    private String likeText(MomentData m) {
        Integer count = likeCounts.get(m.getMomentId());
        // A moment with no stored count shows 0, and the string resource depends on whether it is
        // liked.
        return getString(liked.contains(m.getMomentId()) ? R.string.dynamic_liked : R.string.dynamic_like, count == null ? 0 : count);
    }

    private void setLiked(boolean like) {
        // Returns when nothing is in flight or the state already matches, so a repeated callback
        // cannot count twice.
        if (liking == null || liked.contains(liking.getMomentId()) == like) return;
        String id = liking.getMomentId();
        if (like) liked.add(id);
        else liked.remove(id);
        Integer count = likeCounts.get(id);
        // Moves the count by one: 7 becomes 8 on like and 6 on unlike.
        likeCounts.put(id, (count == null ? 0 : count) + (like ? 1 : -1));
        View row = root.findViewById(R.id.dynamic_list).findViewWithTag(id);
        // Only the visible row's label changes; no row is rebuilt.
        if (row != null) ((TextView) row.findViewById(R.id.item_dynamic_like)).setText(likeText(liking));
    }

    @Override
    public void likeDynamicSuccess() {
        setLiked(true);
    }

    @Override
    public void unLikeDynamicSuccess() {
        setLiked(false);
    }

    /**
     * An empty or null page shows the no-more text; any other page shows the load-more text.
     */
    @Override
    public void finishRefreshAndLoadMore(List<MomentData> dynamicDetails) {
        ((TextView) root.findViewById(R.id.dynamic_more)).setText(dynamicDetails == null || dynamicDetails.isEmpty()
                ? R.string.dynamic_no_more : R.string.dynamic_load_more);
    }

    @Override
    public void getTalkDataSuccess(List<TopicBean> topicBeans) {
        LinearLayout topics = root.findViewById(R.id.dynamic_topics);
        topics.removeAllViews();
        // A null list leaves the topic row empty.
        if (topicBeans == null) return;
        for (TopicBean t : topicBeans) {
            TextView tag = new TextView(topics.getContext());
            tag.setText("#" + t.getTopicName());
            // setPadding takes pixels.
            tag.setPadding(8, 8, 8, 8);
            // Tapping a tag opens that topic's feed from its first page.
            tag.setOnClickListener(v -> showFeed(FEED_TOPIC, t.getTopicId()));
            topics.addView(tag);
        }
    }

    @Override
    public void getCpDataSuccess(LoveStoryResponse storyResponse) {
        StringBuilder titles = new StringBuilder();
        // Joined like the banner titles; a null response or list clears the text.
        if (storyResponse != null && storyResponse.getStoryList() != null) {
            for (LoveStoryResponse.Story s : storyResponse.getStoryList()) titles.append(titles.length() == 0 ? "" : " | ").append(s.getTitle());
        }
        ((TextView) root.findViewById(R.id.dynamic_cp)).setText(titles);
    }

    /** The presenter passes (unread count, latest sender's avatar, unread flag). */
    @Override
    public void getUnReadDynamicTipMessageSuccess(String unreadNum, String fromUserHeadImg, boolean isUnread) {
        TextView tip = root.findViewById(R.id.dynamic_unread);
        // Visibility follows the unread flag, and the count text is set either way.
        tip.setVisibility(isUnread ? View.VISIBLE : View.GONE);
        tip.setText(getString(R.string.dynamic_unread, unreadNum));
    }

    @Override
    public void sayHiSuccess(int position) {
    }

    @Override
    public void moneyNotEnough() {
        // Shows a fixed message with a single button.
        new AlertDialog.Builder(requireContext()).setMessage(R.string.dynamic_money_not_enough).setPositiveButton(R.string.dynamic_ok, null).show();
    }

    @Override
    public void showNoFreeDialog(String message) {
        new AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(R.string.dynamic_ok, null).show();
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are not toasted.
        if (!TextUtils.isEmpty(message)) ToastUtil.toastShortMessage(message);
    }

    @Override
    public void onError(String message) {
        // Errors are shown the same way as messages.
        showMessage(message);
    }

    @Override
    public void showLoading(String message) {
    }

    @Override
    public void hideLoading() {
    }
}
