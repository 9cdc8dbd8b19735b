/*
 * Finds eleven views of the root by id, once, in the constructor, and passes no component to
 * ViewOnlyBinding. findViewById returns null for any id the layout lacks, so each field is
 * non-null only while the layout contains that id.
 */
package com.zy.gamapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;
import com.zy.gamapp.databinding.ViewOnlyBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.flyco.tablayout.SlidingTabLayout;
import com.zy.banner.Banner;
import com.zy.banner.indicator.CircleIndicator;
import com.zy.gamapp.widgets.TaskBollView;

/** The views of fragment_conversation (the messages tab); it binds no variables. */
public class ConversationFragmentDataBinding extends ViewOnlyBinding {
    /**
     * This is the older androidx ViewPager, unlike the ViewPager2 inside Banner.
     */
    public final ViewPager conversationVp;
    public final SlidingTabLayout conversationTabs;
    public final ImageView ivSort;
    public final ImageView voiceSayhelloImg;
    public final View topView;
    public final FrameLayout flBanner;
    public final Banner banner;
    /**
     * The indicator is found as a view of the layout itself, so it already has a parent. Attaching
     * it inside the banner with setIndicator(indicator, true) would add it to a second parent,
     * which Android rejects with IllegalStateException.
     */
    public final CircleIndicator indicator;
    public final TaskBollView taskBollView;
    public final FrameLayout lottieViewContainer;
    public final LottieAnimationView lottieAnimView;

    public ConversationFragmentDataBinding(View root) {
        // Passes null as the component, unlike MineFragmentDataBinding, which takes one from its
        // caller.
        super(null, root);
        conversationVp = root.findViewById(R.id.conversation_vp);
        conversationTabs = root.findViewById(R.id.conversation_tabs);
        ivSort = root.findViewById(R.id.iv_sort);
        voiceSayhelloImg = root.findViewById(R.id.voice_sayhello_img);
        topView = root.findViewById(R.id.top_view);
        flBanner = root.findViewById(R.id.fl_banner);
        banner = root.findViewById(R.id.banner);
        indicator = root.findViewById(R.id.indicator);
        taskBollView = root.findViewById(R.id.task_boll_view);
        lottieViewContainer = root.findViewById(R.id.lottie_view_container);
        lottieAnimView = root.findViewById(R.id.lottie_anim_view);
    }
}
