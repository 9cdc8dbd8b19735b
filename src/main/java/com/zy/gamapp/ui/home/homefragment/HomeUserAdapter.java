/*
 * Builds each row of a home user list from a NearByResponse.User: the name, an info line joined
 * with " · ", and the greet button. The greeted set holds user ids as strings; HomeFragment adds
 * to it, and rows whose id is in it show home_greeted.
 */
package com.zy.gamapp.ui.home.homefragment;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.NearByResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The rows of a home user list: name, then age, city, distance and online state, and the greet button. */
final class HomeUserAdapter extends BaseQuickAdapter<NearByResponse.User, BaseViewHolder> {
    /** Users greeted from this list. */
    final Set<String> greeted = new HashSet<>();
    private final boolean showGreet;

    HomeUserAdapter(boolean showGreet) {
        // Starts from an empty list that can be changed, so setList and addData can fill it later.
        super(R.layout.item_home_user, new ArrayList<>());
        this.showGreet = showGreet;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NearByResponse.User user) {
        List<String> info = new ArrayList<>();
        info.add(getContext().getString(R.string.home_age, user.getAge()));
        if (!TextUtils.isEmpty(user.getCity())) {
            info.add(user.getCity());
        }
        // A negative distance is left out. Locale.ROOT keeps the decimal point a dot, so 3.0 gives
        // "3.0km".
        if (user.getDistance() >= 0) {
            info.add(String.format(Locale.ROOT, "%.1fkm", user.getDistance()));
        }
        if (user.isOnline()) {
            info.add(getContext().getString(R.string.home_online));
        }
        // The info line runs in a fixed order: age, then city if present, then distance, then the
        // online text. For example: "age text · city · 3.0km".
        holder.setText(R.id.item_home_name, user.getNickName())
                .setText(R.id.item_home_info, TextUtils.join(" · ", info))
                .setText(R.id.item_home_greet, greeted.contains(String.valueOf(user.getUserId())) ? R.string.home_greeted : R.string.home_greet);
        // Visibility is set on every bind, because the adapter chooses it once for all of its
        // rows.
        holder.getView(R.id.item_home_greet).setVisibility(showGreet ? View.VISIBLE : View.GONE);
    }
}
