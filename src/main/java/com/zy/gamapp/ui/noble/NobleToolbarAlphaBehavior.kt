/*
 * Fades a Toolbar's background, and that of the view with id tabLayout in the same
 * CoordinatorLayout, from transparent to opaque as vertical nested scrolling adds up. Each scroll
 * event adds its consumed distance to a running offset, which is turned into an alpha from 0 to
 * 255 and also passed to alphaListener.
 */
package com.zy.gamapp.ui.noble

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.blankj.utilcode.util.SizeUtils
import com.zy.gamapp.R

class NobleToolbarAlphaBehavior(mContext: Context, attrs: AttributeSet?) :
    CoordinatorLayout.Behavior<Toolbar>(mContext, attrs) {
    /**
     * Running total of consumed vertical scroll, kept across events and never reset.
     */
    private var offset: Int = 0
    private var startOffset: Int = 0
    private var endOffset: Int = 0
    private var tabLayout: View? = null
    /**
     * Receives the same 0 to 255 value set on the backgrounds, not a 0 to 1 fraction.
     */
    var alphaListener: ((Float) -> Unit)? = null
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: Toolbar,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        return true
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: Toolbar,
        target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int
    ) {
        tabLayout = coordinatorLayout.findViewById(R.id.tabLayout)
        startOffset = 0
        // For example, a 150px toolbar at density 3 gives 150 + 120 = 270px to fade across.
        endOffset = child.height + SizeUtils.dp2px(40f)
        offset += dyConsumed
        if (offset <= startOffset) {
            //滑到顶部透明
            child.background.alpha = 0
            tabLayout?.background?.alpha = 0
            alphaListener?.invoke(0f)
        } else if (offset >= startOffset + 1 && offset < endOffset) {
            //过程中渐变
            val alphaValue = Math.round((offset - startOffset) / endOffset.toFloat() * 255)
            child.background.alpha = alphaValue
            alphaListener?.invoke(alphaValue.toFloat())
            tabLayout?.background?.alpha = alphaValue
        } else if (offset >= endOffset) {
            //滑过结束位置设置普通颜色
            child.background.alpha = 255
            tabLayout?.background?.alpha = 255
            alphaListener?.invoke(255f)

        }
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: Toolbar, dependency: View): Boolean {
        return false
    }

    companion object {
        private val TAG: String = "ToolbarAlphaBehavior"
    }
}
