/*
 * Holds the back icon and title of the shared title bar, found by id in the given root. A layout
 * that includes the bar passes the included view as root, as PerfectViewBingImpl does.
 */
package com.zy.gamapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zy.gamapp.R;

/** Binding of layout_tool_bar, the title bar included by other layouts (no variables). */
public class ToolBarBinding extends ViewOnlyBinding {
    @NonNull
    public final ImageView toolbarBackAll;
    @NonNull
    public final TextView toolbarTitle;

    /**
     * Takes the include's own root, not the whole screen, so both ids resolve inside the bar.
     */
    public ToolBarBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        toolbarBackAll = root.findViewById(R.id.toolbar_back_all);
        toolbarTitle = root.findViewById(R.id.toolbar_title);
    }
}
