/*
 * Creates the binding of the profile-completion layout. It finds each view by id and passes them
 * to the PerfectViewBing constructor, whose parameter order the arguments must follow. The layout
 * binds no variables, so each data-binding hook below is a no-op or returns false.
 */
package com.zy.gamapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zy.gamapp.R;

/** Concrete binding of activity_perfect_person_data: the layout has no variables, so nothing is bound. */
public class PerfectViewBingImpl extends PerfectViewBing {

    public PerfectViewBingImpl(@Nullable Object bindingComponent, @NonNull View root) {
        // The include is wrapped in its own ToolBarBinding, built from the view with id include,
        // so its back button and title are reached through that binding. A missing id leaves the
        // matching argument null.
        super(bindingComponent, root, 0,
                root.findViewById(R.id.age_right_iv), root.findViewById(R.id.age_title),
                root.findViewById(R.id.btn_next), root.findViewById(R.id.ed_invite_code),
                root.findViewById(R.id.ed_nickname),
                new ToolBarBinding(bindingComponent, root.findViewById(R.id.include)),
                root.findViewById(R.id.invite_code_fl), root.findViewById(R.id.iv_head),
                root.findViewById(R.id.iv_man), root.findViewById(R.id.iv_women),
                root.findViewById(R.id.ll_man), root.findViewById(R.id.ll_women),
                root.findViewById(R.id.nest_scroll), root.findViewById(R.id.nickname_title),
                root.findViewById(R.id.sex_title), root.findViewById(R.id.textView),
                root.findViewById(R.id.textView2), root.findViewById(R.id.tv_age),
                root.findViewById(R.id.tv_man), root.findViewById(R.id.tv_random),
                root.findViewById(R.id.tv_women));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false here and in setVariable reports that no field change or variable is
        // handled.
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

    /**
     * False means executePendingBindings has nothing to run.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
