// Stand-in for the XPopup library: only the members this app calls, written from its callers.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * A popup: a full-screen FrameLayout (the dimmed backdrop) shown in its own Dialog, holding a
 * content container into which {@link #getImplLayoutId()} is inflated on the first show.
 * It is a LifecycleOwner: created on the first show, resumed while showing, destroyed on
 * dismiss (a later show starts a new lifecycle). It closes itself when its activity is destroyed.
 */
public class BasePopupView extends FrameLayout implements LifecycleOwner {

    /** Options from {@code XPopup.Builder}; defaults when shown without a builder. */
    public PopupInfo popupInfo;

    private LifecycleRegistry lifecycleRegistry;
    private final FrameLayout contentContainer;
    private View popupImplView;
    private Dialog dialog;
    private boolean created;
    private boolean showing;
    private Runnable afterDismiss;
    private Lifecycle hostLifecycle;
    private final LifecycleEventObserver hostObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        lifecycleRegistry = new LifecycleRegistry(this);
        contentContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(clamp(widthMeasureSpec, getMaxWidth()), clamp(heightMeasureSpec, getMaxHeight()));
            }
        };
        // Touches inside the content never reach the backdrop's outside-tap check.
        contentContainer.setClickable(true);
    }

    private static int clamp(int spec, int max) {
        if (max <= 0) {
            return spec;
        }
        int mode = MeasureSpec.getMode(spec);
        int size = MeasureSpec.getSize(spec);
        if (mode == MeasureSpec.UNSPECIFIED) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        return size > max ? MeasureSpec.makeMeasureSpec(max, mode) : spec;
    }

    /** Layout of the popup's content; 0 shows an empty container. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Largest width of the content in px; 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Largest height of the content in px; 0 for no limit. */
    protected int getMaxHeight() {
        return 0;
    }

    /** Fixed width of the content in px; 0 to size it from its layout. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Fixed height of the content in px; 0 to size it from its layout. */
    protected int getPopupHeight() {
        return 0;
    }

    /** Where the content sits on the screen. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** Width of the content container when no fixed width is given. */
    protected int getPopupContainerWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** Called once, after the content is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    /** Called each time the popup has been shown. */
    protected void onShow() {
    }

    /** Called each time the popup has been dismissed. */
    protected void onDismiss() {
    }

    /** The inflated content (root of {@link #getImplLayoutId()}); null before the first show. */
    public View getPopupImplView() {
        return popupImplView;
    }

    /** The container around the content. */
    public View getPopupContentView() {
        return contentContainer;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    private void createContent() {
        int width = getPopupWidth() > 0 ? getPopupWidth() : getPopupContainerWidth();
        int height = getPopupHeight() > 0 ? getPopupHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(contentContainer, new LayoutParams(width, height, getPopupGravity()));
        if (getImplLayoutId() != 0) {
            popupImplView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentContainer, false);
            contentContainer.addView(popupImplView);
        }
        created = true;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (lifecycleRegistry.getCurrentState() == Lifecycle.State.DESTROYED) {
            lifecycleRegistry = new LifecycleRegistry(this);
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        if (!created) {
            createContent();
            onCreate();
        }
        setBackgroundColor(Boolean.TRUE.equals(popupInfo.hasShadowBg) ? 0x80000000 : Color.TRANSPARENT);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        Dialog d = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar);
        d.setCancelable(Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed));
        d.setCanceledOnTouchOutside(false);
        d.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        d.setOnCancelListener(dialogInterface -> dismiss());
        d.setOnDismissListener(dialogInterface -> {
            if (dialog == dialogInterface) {
                dismiss();
            }
        });
        Window window = d.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (popupInfo.navigationBarColor != 0) {
                window.setNavigationBarColor(popupInfo.navigationBarColor);
            }
        }
        dialog = d;
        showing = true;
        d.show();
        watchHost();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        unwatchHost();
        Dialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window went away with its activity.
            }
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDismiss();
        Runnable r = afterDismiss;
        afterDismiss = null;
        if (r != null) {
            r.run();
        }
    }

    /** Dismisses, then runs {@code runnable} (at once when the popup is not showing). */
    public void dismissWith(Runnable runnable) {
        if (!showing) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        afterDismiss = runnable;
        dismiss();
    }

    private void watchHost() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof LifecycleOwner) {
            hostLifecycle = ((LifecycleOwner) c).getLifecycle();
            hostLifecycle.addObserver(hostObserver);
        }
    }

    private void unwatchHost() {
        if (hostLifecycle != null) {
            hostLifecycle.removeObserver(hostObserver);
            hostLifecycle = null;
        }
    }

    /** A tap on the backdrop outside the content closes the popup when the options allow it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && showing && popupInfo != null
                && Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
            Rect rect = new Rect();
            contentContainer.getHitRect(rect);
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                performClick();
                dismiss();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
