/*
 * Fills a list with one inflated row per user in the push's user list. A tap reports that user's
 * id, with the push's call type, to the callback. setUserInfo must come before the popup is shown,
 * since onCreate reads the list. A row tap leaves the popup open; only the close button, or the
 * owner's destruction, closes it.
 */
package com.zy.gamapp.dialogs;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lxj.xpopup.core.CenterPopupView;
import com.zy.gamapp.R;
import com.zy.gamapp.model.responseBean.NearByResponse;
import com.zy.gamapp.model.responseBean.PushCallResponse;

/**
 * Lists the users proposed for a video match; tapping one hands its id and the call type to the
 * callback. It closes with its lifecycle owner.
 */
public class VideoMatchDialog extends CenterPopupView {

    public interface Callback {
        void onSelect(String userId, int type);
    }

    private PushCallResponse userInfo;
    private Callback callback;

    public VideoMatchDialog(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_video_match;
    }

    public void setUserInfo(PushCallResponse userInfo) {
        this.userInfo = userInfo;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        // Each call adds another observer; ON_DESTROY closes the popup, so it does not stay up
        // after the screen that owns it is gone.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View root = getPopupImplView();
        root.findViewById(R.id.video_match_close).setOnClickListener(v -> dismiss());
        LinearLayout users = root.findViewById(R.id.video_match_users);
        for (NearByResponse.User user : userInfo.getUserList()) {
            // Inflated with the list as parent for its layout params but not attached (false),
            // then added explicitly below.
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_video_match_user, users, false);
            row.setText(getContext().getString(R.string.home_video_match_user, user.getNickName(), user.getAge(), user.getCity()));
            row.setOnClickListener(v -> {
                if (callback != null) {
                    // The numeric user id becomes a String; the call type comes from the push and
                    // is the same for every row.
                    callback.onSelect(String.valueOf(user.getUserId()), userInfo.getCallType());
                }
            });
            users.addView(row);
        }
    }
}
