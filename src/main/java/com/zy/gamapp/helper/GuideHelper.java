/*
 * Lays a full-screen guide picture over an activity's content view and removes it when tapped; the
 * fragment overload forwards to the activity one.
 */
package com.zy.gamapp.helper;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/** Beginner guides: a picture laid over the whole screen until it is tapped. */
public class GuideHelper {
    private static final GuideHelper INSTANCE = new GuideHelper();

    public static GuideHelper getInstance() {
        return INSTANCE;
    }

    public void showGuide(Fragment fragment, int drawableRes, String tag) {
        // A fragment not attached to an activity shows nothing.
        if (fragment.getActivity() != null) showGuide(fragment.getActivity(), drawableRes, tag);
    }

    public void showGuide(Activity activity, int drawableRes, String tag) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The tag allows only one guide per tag at a time, so a repeat call adds nothing while it
        // shows; after a tap removes it, the same tag can show again.
        if (content == null || content.findViewWithTag(tag) != null) return;
        ImageView guide = new ImageView(activity);
        guide.setTag(tag);
        guide.setImageResource(drawableRes);
        guide.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A translucent black backdrop dims the screen around the picture.
        guide.setBackgroundColor(0x99000000);
        guide.setOnClickListener(v -> content.removeView(guide));
        content.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
