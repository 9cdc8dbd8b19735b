/*
 * Lets hand-written view holders stand in as ViewDataBinding. The constructor declares zero
 * observed fields, and each hook below reports nothing to bind, no variable accepted and no
 * pending work, so executePendingBindings does nothing.
 */
package com.zy.gamapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/** A hand-written binding that only holds its views: no variables, nothing to bind. */
public abstract class ViewOnlyBinding extends ViewDataBinding {

    protected ViewOnlyBinding(@Nullable Object bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Every variable id is reported as not set.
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
