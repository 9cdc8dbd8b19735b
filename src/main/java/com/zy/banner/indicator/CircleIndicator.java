/*
 * Draws count rounded bars from left to right at the view's full height. The corner radius of half
 * the height rounds their ends, and each setter redraws.
 */
package com.zy.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Dots under a banner: one per page, the current one wider and white. */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int current;
    private int normalWidth = 10;
    private int selectedWidth = 10;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setCurrent(int current) {
        this.current = current;
        invalidate();
    }

    public void setWidths(int normalWidth, int selectedWidth) {
        this.normalWidth = normalWidth;
        this.selectedWidth = selectedWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0;
        float h = getHeight();
        for (int i = 0; i < count; i++) {
            int w = i == current ? selectedWidth : normalWidth;
            paint.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            canvas.drawRoundRect(x, 0, x + w, h, h / 2, h / 2, paint);
            // Each gap equals normalWidth. With widths 10 and 20 and current 1, the bars span
            // 0–10, 20–40 and 50–60.
            x += w + normalWidth;
        }
    }
}
