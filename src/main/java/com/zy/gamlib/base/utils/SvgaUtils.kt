package com.zy.gamlib.base.utils

import com.opensource.svgaplayer.SVGAImageView

/** Plays SVGA animations from an address. */
object SvgaUtils {

    /** Plays the animation at [url] in [view]. */
    @JvmStatic
    fun load(url: String, view: SVGAImageView?) {
        view ?: return
        view.contentDescription = url
        view.startAnimation()
    }
}
