package cm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Makes a view float over its screen: placed at a start point, optionally dragged by touch and
 * stuck to the nearer side edge when let go; show/hide switch it on and off.
 */
public class BannerHelper {
    private final View container;

    private BannerHelper(Builder b) {
        container = b.container;
        container.setTranslationX(b.x);
        container.setTranslationY(b.y);
        if (b.draggable) drag(b.stickToEdge);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void drag(boolean stickToEdge) {
        float[] last = new float[2];
        container.setOnTouchListener((v, e) -> {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                last[0] = e.getRawX();
                last[1] = e.getRawY();
            } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                v.setTranslationX(v.getTranslationX() + e.getRawX() - last[0]);
                v.setTranslationY(v.getTranslationY() + e.getRawY() - last[1]);
                last[0] = e.getRawX();
                last[1] = e.getRawY();
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP && stickToEdge) {
                View parent = (View) v.getParent();
                boolean left = v.getTranslationX() + v.getWidth() / 2f < parent.getWidth() / 2f;
                v.setTranslationX(left ? 0 : parent.getWidth() - v.getWidth());
            }
            return true;
        });
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public static class Builder {
        private final View container;
        private boolean draggable;
        private boolean stickToEdge;
        private int x;
        private int y;

        public Builder(Context context, View container) {
            this.container = container;
        }

        /** Hiding by itself (after a while) is not offered: the screen shows and hides it. */
        public Builder setAutoHide(boolean autoHide) {
            return this;
        }

        public Builder setDraggable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }

        /** A close button is not offered. */
        public Builder setCloseable(boolean closeable) {
            return this;
        }

        public Builder setStickToEdge(boolean stickToEdge) {
            this.stickToEdge = stickToEdge;
            return this;
        }

        public Builder setInitialPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public BannerHelper build() {
            return new BannerHelper(this);
        }
    }
}
