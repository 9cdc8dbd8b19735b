/*
 * Lists the users around the device's last known position through NearbyPresenter, which answers
 * through the NearbyView methods. onCreate attaches the presenter and asks for the location; only
 * locationPermissionSuccess starts the first load. Scrolling to the bottom requests page + 1
 * whenever no request is pending. refreshUI, onRecommendFailure and showMessage each clear the
 * pending flag. The rows use HomeUserAdapter without the greet button.
 */
package com.zy.gamapp.ui.home.homefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.NearByResponse;

import helper.LocationHelper;

/**
 * "附近的人" (route gamapp://nearby): the users around the user's position, nearest first, paged as
 * the list scrolls. It asks for the location first (NearbyPresenter.checkLocationPermission).
 */
public class NearbyActivity extends AppCompatActivity implements NearbyView {

    private final NearbyPresenter presenter = new NearbyPresenter();
    private final HomeUserAdapter adapter = new HomeUserAdapter(false);
    private TextView emptyView;
    /**
     * The last page requested. It is set before each request and stays as set when that request
     * fails.
     */
    private int page = 1;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);
        emptyView = findViewById(R.id.nearby_empty);
        RecyclerView recycler = findViewById(R.id.nearby_list);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // The loading check stops a second request while one is pending. Unlike the home
                // tab, nothing here stops paging after an empty page.
                if (dy > 0 && !rv.canScrollVertically(1) && !loading) {
                    load(page + 1);
                }
            }
        });
        // The presenter is attached before the permission check, so the grant can call
        // locationPermissionSuccess.
        presenter.onAttach(this);
        presenter.checkLocationPermission(this);
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    private void load(int page) {
        this.page = page;
        loading = true;
        LocationHelper location = LocationHelper.getInstance(this);
        // The position is read at each request, so later pages use whatever LocationHelper holds
        // at that moment.
        presenter.loadNearby(this, page, "", location.getLatitude(), location.getLongitude());
    }

    @Override
    public void locationPermissionSuccess() {
        load(1);
    }

    @Override
    public void refreshUI(NearByResponse result, boolean isResult, boolean isPage) {
        loading = false;
        // When isPage is true the rows are replaced; otherwise the page is appended as it comes.
        if (isPage) {
            adapter.setList(result.getList());
        } else {
            adapter.addData(result.getList());
        }
        emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void preRecommendData(NearByResponse result) {
        // Handled as a first page, replacing any rows.
        refreshUI(result, true, true);
    }

    @Override
    public void onRecommendFailure() {
        // Rows already shown stay. The empty view appears only when there are none.
        loading = false;
        emptyView.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        // Any message also ends the pending request, so scrolling can request again.
        loading = false;
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.toastShortMessage(message);
        }
    }

    @Override
    public void onError(String message) {
        showMessage(message);
    }

    /**
     * This screen shows no loading indicator.
     */
    @Override
    public void showLoading(String message) {
    }

    @Override
    public void hideLoading() {
    }
}
