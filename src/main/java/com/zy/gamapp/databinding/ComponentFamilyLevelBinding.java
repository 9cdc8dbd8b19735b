/*
 * Wraps an inflated family-level view and keeps its level TextView. bind() is the only way to
 * create it, and getRoot() returns the same view it was bound to.
 */
package com.zy.gamapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zy.gamapp.R;

/** View binding of component_family_level: the family level label. */
public final class ComponentFamilyLevelBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvFamilyLevel;

    private ComponentFamilyLevelBinding(View root) {
        rootView = root;
        // Null if the view passed to bind() has no tvFamilyLevel child.
        tvFamilyLevel = root.findViewById(R.id.tvFamilyLevel);
    }

    @NonNull
    public static ComponentFamilyLevelBinding bind(@NonNull View root) {
        return new ComponentFamilyLevelBinding(root);
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
