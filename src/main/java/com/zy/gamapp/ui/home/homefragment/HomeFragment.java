/*
 * Drives the home tab's six user lists through HomeFragmentPresenter, which answers through the
 * HomeFragmentView callbacks. The fields list, page, loading and noMore record which list is
 * shown, the last page requested, and whether paging may go on. load sets them, and refreshUI and
 * getDataFail clear loading. The recommend list's requests go to loadPreRecommend until
 * preRecommendData sets preloaded; after that they go to loadRecommendUsers. A greeting remembers
 * the user's id so hookUpSuccess can mark that row. Every resume asks for video-match proposals,
 * which open a dialog when the list is non-empty.
 */
package com.zy.gamapp.ui.home.homefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zy.gamapp.R;
import com.zy.gamapp.base.BaseFragment;
import com.zy.gamapp.helper.FateMatchHelper;
import com.zy.gamapp.model.requestBean.HomeFilterBean;
import com.zy.gamapp.model.responseBean.NearByResponse;
import com.zy.gamapp.model.responseBean.PushCallResponse;
import com.zy.gamapp.ui.home.details.NewUserDetailActivity;
import com.zy.gamapp.ui.home.topview.HomeTopViewV2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import helper.LocationHelper;

/**
 * The home tab: the top cards, the user lists (recommend with its filter, new, good, nearby,
 * active, same city) paged as the list scrolls, greeting a listed user, and the video-match
 * proposals shown when the tab comes back.
 */
public class HomeFragment extends BaseFragment<ViewDataBinding, HomeFragmentPresenter> implements HomeFragmentView {

    /**
     * These values index both LIST_TITLES and SOURCES, so all three must keep the same order.
     */
    public static final int LIST_RECOMMEND = 0;
    public static final int LIST_NEW = 1;
    public static final int LIST_GOOD = 2;
    public static final int LIST_NEARBY = 3;
    public static final int LIST_ACTIVE = 4;
    public static final int LIST_CITY = 5;
    /**
     * butterknife creates one tab per title in this order, so tab i selects list i.
     */
    private static final int[] LIST_TITLES = {R.string.home_list_recommend, R.string.home_list_new,
            R.string.home_list_good, R.string.home_list_nearby, R.string.home_list_active, R.string.home_list_city};
    /** The greeting's source, by list. */
    private static final String[] SOURCES = {"recommend", "new", "good", "nearby", "active", "city"};

    /**
     * Passing true shows the greet button on every row.
     */
    private final HomeUserAdapter adapter = new HomeUserAdapter(true);
    private final List<TextView> listTabs = new ArrayList<>();
    private HomeTopViewV2 topView;
    private TextView filterView;
    private TextView emptyView;
    private TextView freeTipView;
    /**
     * The list on show. greet also uses it to pick the source sent with a greeting.
     */
    private int list = LIST_RECOMMEND;
    /**
     * The last page requested. getDataFail steps it back by one when it is above 1.
     */
    private int page = 1;
    /**
     * True from load until refreshUI or getDataFail. While it is set, loadMore does nothing.
     */
    private boolean loading;
    /**
     * Set when an appended page comes back empty, and reset by every load(1).
     */
    private boolean noMore;
    /**
     * Becomes true on the first preRecommendData and is never reset here. From then on, recommend
     * requests, including a page 1 after switching lists, use loadRecommendUsers.
     */
    private boolean preloaded;
    /**
     * Null means unfiltered. It is only passed to the recommend requests.
     */
    private HomeFilterBean filter;
    /**
     * The user id of the last greeting sent. hookUpSuccess marks this id, not a position.
     */
    private String greetingUserId;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void bindPresenter() {
        presenter = new HomeFragmentPresenter();
        presenter.onAttach(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void butterknife(View view) {
        topView = view.findViewById(R.id.home_top);
        filterView = view.findViewById(R.id.home_filter);
        emptyView = view.findViewById(R.id.home_empty);
        freeTipView = view.findViewById(R.id.home_free_tip);
        LinearLayout strip = view.findViewById(R.id.home_list_tabs);
        for (int i = 0; i < LIST_TITLES.length; i++) {
            final int index = i;
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_home_list_tab, strip, false);
            tab.setText(LIST_TITLES[i]);
            tab.setOnClickListener(v -> selectList(index));
            strip.addView(tab);
            listTabs.add(tab);
        }
        filterView.setOnClickListener(v -> showFilterDialog());
        RecyclerView recycler = view.findViewById(R.id.home_list);
        recycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Fires only on a downward scroll that has reached the bottom. loadMore then
                // decides whether a request is allowed.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
        // The greet button must be registered as a child click view, or the child click listener
        // below never fires for it.
        adapter.addChildClickViewIds(R.id.item_home_greet);
        adapter.setOnItemChildClickListener((a, v, position) -> greet(adapter.getItem(position)));
        adapter.setOnItemClickListener((a, v, position) -> NewUserDetailActivity.start(requireContext(), adapter.getItem(position).getUserId()));
        // The push callback is registered before the first load, and onDestroy clears it.
        presenter.registerPushCallback();
        selectList(LIST_RECOMMEND);
    }

    @Override
    public void onFragmentResume() {
        // Asked on every resume, so a proposal can show each time the tab comes back.
        presenter.loadVideoPushData(this);
    }

    @Override
    public void onDestroy() {
        // Both the callback and any open match dialog are dropped before the fragment goes.
        presenter.clearPushCallback();
        presenter.dismissVideoMatchDialog();
        super.onDestroy();
    }

    /** Shows list [index] from its first page; the nearby list first needs the location. */
    public void selectList(int index) {
        list = index;
        for (int i = 0; i < listTabs.size(); i++) {
            listTabs.get(i).setTextColor(ContextCompat.getColor(requireContext(), i == index ? R.color.colorPrimary : R.color.text_grey));
        }
        filterView.setVisibility(index == LIST_RECOMMEND ? View.VISIBLE : View.GONE);
        // Rows from the previous list are cleared at once, so they never show under the new tab
        // while its first page loads.
        adapter.setList(null);
        // Without a position, the nearby list waits for the permission. locationPermissionSuccess
        // then loads page 1, but only if nearby is still selected.
        if (index == LIST_NEARBY && !LocationHelper.getInstance(requireContext()).hasLocation()) {
            presenter.checkLocationPermission((AppCompatActivity) requireActivity());
        } else {
            load(1);
        }
    }

    /** Applies the filter to the recommend list (null: recommend mode again) and shows it. */
    public void applyFilter(HomeFilterBean filterBean) {
        filter = filterBean;
        selectList(LIST_RECOMMEND);
    }

    /** The next page of the list on show, unless one is loading or the last was empty. */
    public void loadMore() {
        if (!loading && !noMore) {
            load(page + 1);
        }
    }

    /**
     * The parameter shadows the field. The field takes the requested page before any request, so
     * getDataFail can step it back.
     */
    private void load(int page) {
        this.page = page;
        loading = true;
        if (page == 1) {
            noMore = false;
        }
        LocationHelper location = LocationHelper.getInstance(requireContext());
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Only page 1 makes refreshUI replace the rows; later pages are appended.
        boolean first = page == 1;
        switch (list) {
            case LIST_RECOMMEND:
                // loadPreRecommend takes no first-page flag, because its answer goes to
                // preRecommendData, which always replaces the rows.
                if (preloaded) {
                    presenter.loadRecommendUsers(this, page, "", lat, lng, filter, first);
                } else {
                    presenter.loadPreRecommend(this, page, "", lat, lng, filter);
                }
                break;
            case LIST_NEW:
                presenter.loadNewUsers(this, page, "", lat, lng, first);
                break;
            case LIST_GOOD:
                presenter.loadGoodUsers(this, page, "", lat, lng, first);
                break;
            case LIST_NEARBY:
                presenter.loadNearbyUsers(this, page, "", lat, lng, first);
                break;
            case LIST_ACTIVE:
                // The active list and the default branch send only the page, without position or
                // filter. The default branch serves LIST_CITY and any other index.
                presenter.loadUserInfoList(this, page);
                break;
            default:
                presenter.loadNearby(this, page);
                break;
        }
    }

    private void greet(NearByResponse.User user) {
        greetingUserId = String.valueOf(user.getUserId());
        // The source is taken from the list shown at the time of the tap, so SOURCES must line up
        // with the list indices.
        presenter.sendSayHello(requireActivity(), greetingUserId, user.getRecommendId(), SOURCES[list]);
    }

    private void showFilterDialog() {
        EditText area = new EditText(requireContext());
        area.setHint(R.string.home_filter_area);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.home_filter)
                .setView(area)
                .setPositiveButton(R.string.home_filter, (d, w) -> applyFilter(TextUtils.isEmpty(area.getText())
                        ? null : new HomeFilterBean(false, area.getText().toString(), null, null, null, null)))
                .setNeutralButton(R.string.home_list_recommend, (d, w) -> applyFilter(null))
                .show();
    }

    @Override
    public void refreshUI(NearByResponse result, boolean isRecommend, boolean isFirstPage) {
        loading = false;
        List<NearByResponse.User> users = result.getList();
        // A first page replaces the rows and leaves noMore as load(1) reset it, so an empty first
        // page does not stop paging.
        if (isFirstPage) {
            adapter.setList(users);
        } else {
            // An empty appended page stops paging. Ids already shown are skipped, along with
            // repeats inside the page. For example, shown {1, 2, 3} and a page [3, 4, 4] adds only
            // user 4, once.
            noMore = users.isEmpty();
            Set<Long> shown = new HashSet<>();
            for (NearByResponse.User u : adapter.getData()) {
                shown.add(u.getUserId());
            }
            for (NearByResponse.User u : users) {
                if (shown.add(u.getUserId())) {
                    adapter.addData(u);
                }
            }
        }
        // The top cards keep their old content when a page carries none.
        if (result.getHomeTopList() != null) {
            topView.setData(result.getHomeTopList());
        }
        filterView.setText(isRecommend ? R.string.home_filter : R.string.home_filter_on);
        emptyView.setText(R.string.home_list_empty);
        // This is decided after the merge, so a page made up only of repeats still counts the rows
        // already shown.
        emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void preRecommendData(NearByResponse result) {
        preloaded = true;
        refreshUI(result, true, true);
    }

    @Override
    public void getDataFail() {
        loading = false;
        // Stepping back lets the next loadMore ask for the same page again. For example, if page 3
        // fails, page drops to 2 and the next bottom scroll requests 3.
        if (page > 1) {
            page--;
        }
        // Rows already shown stay. The failure text appears only over an empty list.
        if (adapter.getData().isEmpty()) {
            emptyView.setText(R.string.home_list_failed);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hookUpSuccess(int position) {
        // The position is ignored. The row is found by id through the greeted set, and the whole
        // list is redrawn so its button text changes.
        adapter.greeted.add(greetingUserId);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoFreeDialog(String tips) {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.home_tips_title)
                .setMessage(tips)
                .setPositiveButton(R.string.home_known, null)
                .show();
    }

    @Override
    public void freeTimesOver() {
        freeTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void moneyNotEnough() {
        FateMatchHelper.getInstance().showRechargeDialog(requireActivity());
    }

    @Override
    public void locationPermissionSuccess() {
        if (list == LIST_NEARBY) {
            load(1);
        }
    }

    @Override
    public void refreshVideoPushData(PushCallResponse response) {
        // A proposal is shown only when it is non-null, its user list is non-empty and the
        // fragment is still attached.
        if (response != null && !response.getUserList().isEmpty() && isAdded()) {
            presenter.showVideoMatchDialog(this, requireActivity(), response);
        }
    }
}
