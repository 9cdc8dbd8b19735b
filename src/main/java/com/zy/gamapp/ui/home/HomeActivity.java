/*
 * Hosts the four main tabs in one container, builds a text strip at the bottom, and swaps tab
 * fragments when a tab is tapped. The tabs list fixes each tab's order, title, id and factory. The
 * strip views are created in that same order, so a strip position is also an index into tabs.
 * selectTab records the chosen tab's id in the static currentTab, shows its fragment and recolors
 * the strip. After the first tab is shown, a token check is sent with the device's Android ID.
 */
package com.zy.gamapp.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.DeviceUtils;
import com.zy.gamapp.R;
import com.zy.gamapp.ui.chat.conversationfragment.ConversationFragment;
import com.zy.gamapp.ui.dynamic.DynamicFragment;
import com.zy.gamapp.ui.home.homefragment.HomeFragment;
import com.zy.gamapp.ui.mine.minefragment.NewMineFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.mvp.HomePresenter;

/**
 * The main screen: the app's tabs, each a fragment, with the tab strip at the bottom.
 */
public class HomeActivity extends AppCompatActivity {

    /** The page on show: 0 home, 1 moments, 2 messages (5 and 6 are its inner pages), 3 mine. */
    public static int currentTab = 0;

    /**
     * List position and id match here, but selectTab takes the position and stores the id.
     */
    private final List<Tab> tabs = Arrays.asList(
            new Tab(0, R.string.tab_home, HomeFragment::new),
            new Tab(1, R.string.tab_moments, DynamicFragment::new),
            new Tab(2, R.string.tab_messages, ConversationFragment::new),
            new Tab(3, R.string.tab_mine, NewMineFragment::new));
    /**
     * Filled in onCreate in the same order as tabs, so tabViews.get(i) is the strip entry for
     * tabs.get(i).
     */
    private final List<TextView> tabViews = new ArrayList<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        LinearLayout strip = findViewById(R.id.home_tabs);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView view = new TextView(this);
            view.setText(tabs.get(i).title);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> selectTab(index));
            // Zero width with weight 1 splits the strip evenly, a quarter each for four tabs.
            strip.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(view);
        }
        // Home is shown before the token check starts.
        selectTab(0);
        new HomePresenter().checkToken(this, DeviceUtils.getAndroidID(), 1);
    }

    public void selectTab(int index) {
        // An index outside 0 to 3 throws IndexOutOfBoundsException from the list.
        Tab tab = tabs.get(index);
        currentTab = tab.id;
        // The tag is built from the id, so tab 2 is looked up as "tab2".
        String tag = "tab" + tab.id;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            // A new fragment is made only when none with this tag is attached.
            fragment = tab.factory.create();
        }
        // commitNow applies the swap before returning, so the fragment is in place before the
        // strip is recolored.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment, tag).commitNow();
        for (int i = 0; i < tabViews.size(); i++) {
            // Compares by strip position, which matches the index passed in.
            tabViews.get(i).setTextColor(ContextCompat.getColor(this, i == index ? R.color.colorPrimary : R.color.text_grey));
        }
    }

    /**
     * Lets a constructor reference such as HomeFragment::new stand for a tab's content.
     */
    private interface FragmentFactory {
        Fragment create();
    }

    private static final class Tab {
        final int id;
        final int title;
        final FragmentFactory factory;

        Tab(int id, @StringRes int title, FragmentFactory factory) {
            this.id = id;
            this.title = title;
            this.factory = factory;
        }
    }
}
