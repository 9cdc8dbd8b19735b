package com.zy.gamapp.ui.home.announcement;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.lxj.xpopup.core.CenterPopupView;
import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.AnnouncementResponse;

import java.util.Arrays;
import java.util.List;

/** System notices for one page: shows the notices whose popup positions name that page. */
public class AnnouncementDialog extends CenterPopupView {

    private List<AnnouncementResponse.Announcement> list;
    private String pagePosition;

    public AnnouncementDialog(@NonNull Context context) {
        super(context);
    }

    public void setList(List<AnnouncementResponse.Announcement> list) {
        this.list = list;
    }

    public void setPagePosition(String pagePosition) {
        this.pagePosition = pagePosition;
    }

    /** Closes the dialog when the fragment is destroyed. */
    public void bindLifecycle(Fragment owner) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dismiss();
            }
        });
    }

    /** The same as {@link #bindLifecycle}. */
    public void setOwner(Fragment owner) {
        bindLifecycle(owner);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_mine_common;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View root = getPopupImplView();
        TextView title = root.findViewById(R.id.tv_dialog_title);
        title.setText("公告");
        title.setVisibility(VISIBLE);
        root.findViewById(R.id.tv_dialog_content).setVisibility(GONE);
        LinearLayout rows = root.findViewById(R.id.ll_dialog_list);
        for (AnnouncementResponse.Announcement notice : list) {
            if (pagePosition == null || Arrays.asList(notice.getPopupPositions().split(",")).contains(pagePosition)) {
                TextView row = new TextView(getContext());
                row.setText(TextUtils.isEmpty(notice.getTitle()) ? notice.getContent() : notice.getTitle() + "\n" + notice.getContent());
                rows.addView(row);
            }
        }
        root.findViewById(R.id.tv_dialog_confirm).setOnClickListener(v -> dismiss());
    }
}
