package com.zy.gamapp.helper;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

/** Beginner guides: a picture laid over the whole screen until it is tapped. */
public class GuideHelper {

    private static final GuideHelper INSTANCE = new GuideHelper();

    public static GuideHelper getInstance() {
        return INSTANCE;
    }

    public void showGuide(Fragment fragment, @DrawableRes int image, String tag) {
        showGuide(fragment.getActivity(), image, tag);
    }

    /** Shows the guide [image] (once at a time per tag) over the activity's content. */
    public void showGuide(Activity activity, @DrawableRes int image, String tag) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content.findViewWithTag(tag) != null) {
            return;
        }
        ImageView guide = new ImageView(activity);
        guide.setTag(tag);
        guide.setImageResource(image);
        guide.setScaleType(ImageView.ScaleType.FIT_CENTER);
        guide.setBackgroundColor(0xB3000000);
        guide.setOnClickListener(v -> content.removeView(guide));
        content.addView(guide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
