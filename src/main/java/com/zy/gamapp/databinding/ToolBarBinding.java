package com.zy.gamapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zy.gamapp.R;

/** Binding of layout_tool_bar, the title bar included by other layouts (no variables). */
public class ToolBarBinding extends ViewDataBinding {
    @NonNull
    public final ImageView toolbarBackAll;
    @NonNull
    public final TextView toolbarTitle;

    public ToolBarBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        toolbarBackAll = root.findViewById(R.id.toolbar_back_all);
        toolbarTitle = root.findViewById(R.id.toolbar_title);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
