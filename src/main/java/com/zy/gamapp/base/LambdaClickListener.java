package com.zy.gamapp.base;

import android.view.View;

/**
 * A View.OnClickListener made from a lambda or method reference, so a screen can route each view's
 * click to its own method.
 */
public final class LambdaClickListener implements View.OnClickListener {

    /** The code a click runs. */
    public interface OnClick {
        void onClick(View view);
    }

    private final OnClick action;

    public LambdaClickListener(OnClick action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        action.onClick(view);
    }
}
