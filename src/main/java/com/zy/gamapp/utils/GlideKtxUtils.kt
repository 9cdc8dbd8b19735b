package com.zy.gamapp.utils

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/**
 * Glide loads tied to a fragment's or a view's life. Loads for a fragment that is not added, or
 * a view whose activity is gone, are skipped.
 */
object GlideKtxUtils {

    @JvmStatic
    fun loadImage(fragment: Fragment, url: String?, imageView: ImageView) {
        if (!fragment.isAdded || fragment.context == null) {
            return
        }
        Glide.with(fragment).load(url).into(imageView)
    }

    @JvmStatic
    fun loadImage(view: View, url: Any?, imageView: ImageView) {
        if (!ImageLoader.canLoad(view.context)) {
            return
        }
        Glide.with(view).load(url).into(imageView)
    }
}
