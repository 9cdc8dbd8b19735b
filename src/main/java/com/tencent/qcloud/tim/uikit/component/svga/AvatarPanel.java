/*
 * Stacks two children that fill the panel: a pill-shaped image for the avatar and, over it, an
 * SVGA view that stays hidden until playNoTag shows it. frameSource is set by playNoTag and
 * cleared by stop, so getFrameSource tells the two states apart.
 */
package com.tencent.qcloud.tim.uikit.component.svga;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.opensource.svgaplayer.SVGAImageView;
import com.zy.gamapp.network.UrlHelper;
import com.zy.gamapp.utils.GlideKtxUtils;

/** A round avatar with an animated frame (an SVGA dress-up) drawn over it. */
public class AvatarPanel extends FrameLayout {

    private final ShapeableImageView avatar;
    private final SVGAImageView frame;
    private String frameSource;

    public AvatarPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatar = new ShapeableImageView(context);
        // A PILL corner size rounds each corner by half the shorter side, so a square panel shows
        // a circle.
        avatar.setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCornerSizes(ShapeAppearanceModel.PILL).build());
        frame = new SVGAImageView(context);
        frame.setVisibility(GONE);
        addView(avatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The frame is added after the avatar, so it is drawn on top of it.
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadAvatar(String url) {
        // Only the avatar image is loaded here; the frame view is left as it is.
        GlideKtxUtils.loadImage(this, UrlHelper.getFullUrl(url), avatar);
    }

    /** Plays the frame animation at [source] over the avatar. */
    public void playNoTag(String source) {
        frameSource = source;
        frame.setVisibility(VISIBLE);
        frame.startAnimation();
    }

    /** Stops and hides the frame; the avatar stays. */
    public void stop() {
        frameSource = null;
        frame.stopAnimation();
        frame.setVisibility(GONE);
        // stop also removes any outline set by setStroke, so setStroke must be called again after
        // stop to bring it back.
        avatar.setStrokeWidth(0);
    }

    public void setStroke(ColorStateList color, int widthPx) {
        avatar.setStrokeColor(color);
        // The width is in pixels, and 0 removes the outline.
        avatar.setStrokeWidth(widthPx);
    }

    /** The frame animation playing, or null. */
    public String getFrameSource() {
        return frameSource;
    }
}
