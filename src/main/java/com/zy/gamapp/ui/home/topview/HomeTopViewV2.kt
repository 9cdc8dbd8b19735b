/*
 * Renders the home page's top area as up to three tappable slots plus a separate fate-match view,
 * fed by a list of HomeTop entries through setData. setData stores the list and calls updateViews,
 * which shows or hides slots 2 and 3 by list size, parses each entry's extra JSON into a
 * HomeItemBean and passes it to bindItem with the entry's index. bindItem looks up that slot's
 * views by tag, sizes and styles them from the bean, loads images and attaches a click handler
 * that routes by key and reports events. onMeasure pins the height to 128dp whatever the parent
 * asks.
 */
package com.zy.gamapp.ui.home.topview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.liteav.login.UserInfo
import com.zy.gamapp.R
import com.zy.gamapp.family.Router
import com.zy.gamapp.helper.FateMatchHelper
import com.zy.gamapp.model.HomeItemBean
import com.zy.gamapp.model.HomeTop
import com.zy.gamapp.utils.GlideKtxUtils
import com.zy.gamapp.utils.PointReporter
import com.zy.gamapp.widgets.FateView
import com.zy.gamlib.base.ktx.click
import com.zy.gamlib.base.ktx.visible
import com.zy.gamlib.base.utils.SvgaUtils
import com.zy.gamlib.base.view.toDp

import dimens.toPx

/**
 * 首页top区域 新实现
 */
class HomeTopViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), TopViewContract {

    private val logTag: String = "HomeTopView"

    /**
     * Holds the list last passed to setData. It keeps the previous list when setData gets null or
     * empty, and it is the caller's own list object, not a copy.
     */
    private var items: ArrayList<HomeTop> = arrayListOf()

    /**
     * Set to what inflate returns with attachToRoot true, which is this layout itself, so lookups
     * through it search this view's own tree.
     */
    var contentView: View? = null

    /**
     * Fields for the three slots are suffixed 1 to 3. updateViews reaches them directly, while
     * bindItem finds the same views again through the tags set in init.
     */
    var fateView: FateView? = null
    var imageBackground1: AppCompatImageView? = null
    var imageBackground2: AppCompatImageView? = null
    var imageBackground3: AppCompatImageView? = null
    var mainTextView1: TextView? = null
    var mainTextView2: TextView? = null
    var mainTextView3: TextView? = null
    var subTextView1: TextView? = null
    var subTextView2: TextView? = null
    var subTextView3: TextView? = null
    var iconImage1: AppCompatImageView? = null
    var iconImage2: AppCompatImageView? = null
    var iconImage3: AppCompatImageView? = null

    var svgaImage1: SVGAImageView? = null
    var svgaImage2: SVGAImageView? = null
    var svgaImage3: SVGAImageView? = null

    init {
        contentView = LayoutInflater.from(context)
            .inflate(R.layout.item_home_top_v2, this, true)

        // 每个子view打上tag，绑定数据时按下标通过tag查找
        fateView = contentView?.findViewById(R.id.fateView)
        fateView?.tag = "fateView"

        imageBackground1 = contentView?.findViewById(R.id.imageBackground1)
        imageBackground1?.tag = "imageBackground1"
        imageBackground2 = contentView?.findViewById(R.id.imageBackground2)
        imageBackground2?.tag = "imageBackground2"
        imageBackground3 = contentView?.findViewById(R.id.imageBackground3)
        imageBackground3?.tag = "imageBackground3"

        mainTextView1 = contentView?.findViewById(R.id.mainTextView1)
        mainTextView1?.tag = "mainTextView1"
        mainTextView2 = contentView?.findViewById(R.id.mainTextView2)
        mainTextView2?.tag = "mainTextView2"
        mainTextView3 = contentView?.findViewById(R.id.mainTextView3)
        mainTextView3?.tag = "mainTextView3"

        subTextView1 = contentView?.findViewById(R.id.subTextView1)
        subTextView1?.tag = "subTextView1"
        subTextView2 = contentView?.findViewById(R.id.subTextView2)
        subTextView2?.tag = "subTextView2"
        subTextView3 = contentView?.findViewById(R.id.subTextView3)
        subTextView3?.tag = "subTextView3"

        iconImage1 = contentView?.findViewById(R.id.iconImage1)
        iconImage1?.tag = "iconImage1"
        iconImage2 = contentView?.findViewById(R.id.iconImage2)
        iconImage2?.tag = "iconImage2"
        iconImage3 = contentView?.findViewById(R.id.iconImage3)
        iconImage3?.tag = "iconImage3"

        svgaImage1 = contentView?.findViewById(R.id.svgaImage1)
        svgaImage1?.tag = "svgaImage1"
        svgaImage2 = contentView?.findViewById(R.id.svgaImage2)
        svgaImage2?.tag = "svgaImage2"
        svgaImage3 = contentView?.findViewById(R.id.svgaImage3)
        svgaImage3?.tag = "svgaImage3"
    }

    private fun bindItem(index: Int, top: HomeTop, bean: HomeItemBean?) {
        // Tag names are built from the zero-based index, so index 0 maps to imageBackground1 and
        // index 2 maps to imageBackground3.
        val fateView = contentView?.findViewWithTag<FateView>("fateView")
        val imageBackground: AppCompatImageView? = contentView?.findViewWithTag("imageBackground${index + 1}")
        val iconImage: AppCompatImageView? = contentView?.findViewWithTag("iconImage${index + 1}")
        val svgaImage: SVGAImageView? = contentView?.findViewWithTag("svgaImage${index + 1}")
        val mainTextView: TextView? = contentView?.findViewWithTag("mainTextView${index + 1}")
        val subTextView: TextView? = contentView?.findViewWithTag("subTextView${index + 1}")

        // A video_match entry binds only the shared fate view. The slot views at this index are
        // left as they were, and the fate view's visibility is set later in updateViews.
        if (top.key == "video_match") {
            fateView?.bindData(fateView.toDp(), top.fateData)
            top.backImg?.let {
                fateView?.setBackImage(it.toString())
            }

            //  点击监听
            fateView?.setClickListener(top, bean)
        } else {
            // Without a parsed bean, the size, style, text and show-report steps are skipped, so
            // the slot keeps whatever those had before. The images and the click handler below are
            // still applied.
            if (null != bean) {
                // Bean sizes are in dp and converted here. A zero or negative width or height
                // hides the whole slot, texts included.
                if (bean.width > 0 && bean.height > 0) {
                    imageBackground?.visible(true)
                    iconImage?.visible(true)
                    svgaImage?.visible(true)
                    mainTextView?.visible(true)
                    subTextView?.visible(true)

                    val backgroundWidth = dpToPx(bean.width.toFloat())
                    val backgroundHeight = dpToPx(bean.height.toFloat())
                    val backgroundParam = imageBackground?.layoutParams
                    backgroundParam?.width = backgroundWidth
                    backgroundParam?.height = backgroundHeight
                    imageBackground?.requestLayout()
                } else {
                    imageBackground?.visible(false)
                    iconImage?.visible(false)
                    svgaImage?.visible(false)
                    mainTextView?.visible(false)
                    subTextView?.visible(false)
                }

                // This runs after the background check, so it can show the icon views again. For
                // example, width 0 with iconWidth 20 and iconHeight 20 leaves the background and
                // texts hidden but the icon and SVGA views visible. Both icon views share one
                // size, whichever of them gets loaded.
                if (bean.iconWidth > 0 && bean.iconHeight > 0) {
                    iconImage?.visible(true)
                    svgaImage?.visible(true)

                    val iconWidth = dpToPx(bean.iconWidth.toFloat())
                    val iconHeight = dpToPx(bean.iconHeight.toFloat())
                    iconImage?.layoutParams?.width = iconWidth
                    iconImage?.layoutParams?.height = iconHeight
                    iconImage?.requestLayout()

                    svgaImage?.layoutParams?.width = iconWidth
                    svgaImage?.layoutParams?.height = iconHeight
                    svgaImage?.requestLayout()
                } else {
                    iconImage?.visible(false)
                    svgaImage?.visible(false)
                }

                // Sizes go through TextView.setTextSize(float), which reads them as sp. A null,
                // zero or negative size falls back to 16 here and to 10 for the subtitle.
                val mainTextSize = bean.mainTextSize
                if (mainTextSize != null && mainTextSize > 0) {
                    mainTextView?.setTextSize(mainTextSize)
                } else {
                    mainTextView?.setTextSize(16f)
                }

                // A blank or null color falls back to white. Otherwise the string goes to
                // Color.parseColor as is.
                if (!bean.mainColor.isNullOrBlank()) {
                    mainTextView?.setTextColor(Color.parseColor(bean.mainColor))
                } else {
                    mainTextView?.setTextColor(Color.WHITE)
                }

                // Clearing to an empty string matters because the slot views are reused across
                // setData calls and would otherwise keep the previous entry's title.
                if (!top.name.isNullOrBlank()) {
                    mainTextView?.text = top.name
                } else {
                    mainTextView?.text = ""
                }

                val subTextSize = bean.subTextSize
                if (subTextSize != null && subTextSize > 0) {
                    subTextView?.setTextSize(subTextSize)
                } else {
                    subTextView?.setTextSize(10f)
                }

                if (!bean.subColor.isNullOrBlank()) {
                    subTextView?.setTextColor(Color.parseColor(bean.subColor))
                } else {
                    subTextView?.setTextColor(Color.WHITE)
                }

                // 匹配中时副标题显示“匹配中...”
                if (top.key == "video_match" && top.fateData?.video == true) {
                    subTextView?.text = "匹配中..."
                } else {
                    if (!top.dsp.isNullOrBlank()) {
                        subTextView?.text = top.dsp
                    } else {
                        subTextView?.text = ""
                    }
                }

                // This is reported on every bind, so each setData call reports the show event
                // again for each entry whose bean names one.
                bean.showEventName?.let {
                    PointReporter.reportShowEvent(it)
                }
            }

            // A null backImg leaves whatever image the background view already had.
            top.backImg?.let {
                imageBackground?.let { imageBackground ->
                    GlideKtxUtils.loadImage(this, it, imageBackground)
                }
            }

            top.icon?.let {
                // Any icon whose string form contains svga anywhere goes to the SVGA player, and
                // other icons go to the plain image view. The one of the two left unused stays
                // visible if the sizing above showed it.
                if (it.toString().contains("svga")) {
                    SvgaUtils.load(it.toString(), svgaImage)
                } else {
                    iconImage?.let { iconImage ->
                        GlideKtxUtils.loadImage(this, it, iconImage)
                    }
                }
            }
            // For regular slots, only the background image is clickable. The fate view gets its
            // own handler in the branch above.
            imageBackground?.setClickListener(top, bean)
        }
    }

    private fun updateViews() {
        // Only slots 2 and 3 are toggled here. Slot 1 stays visible unless its extra hides it in
        // bindItem. A view hidden for too many entries shows again when 1 to 3 come.
        visibility = View.VISIBLE
        when (items.size) {
            1 -> {
                imageBackground2?.visible(false)
                imageBackground3?.visible(false)
                mainTextView2?.visible(false)
                mainTextView3?.visible(false)
                subTextView2?.visible(false)
                subTextView3?.visible(false)
                iconImage2?.visible(false)
                iconImage3?.visible(false)
                svgaImage2?.visible(false)
                svgaImage3?.visible(false)
            }
            2 -> {
                imageBackground2?.visible(true)
                imageBackground3?.visible(false)
                mainTextView2?.visible(true)
                mainTextView3?.visible(false)
                subTextView2?.visible(true)
                subTextView3?.visible(false)
                iconImage2?.visible(true)
                iconImage3?.visible(false)
                svgaImage2?.visible(true)
                svgaImage3?.visible(false)
            }
            3 -> {
                imageBackground2?.visible(true)
                imageBackground3?.visible(true)
                mainTextView2?.visible(true)
                mainTextView3?.visible(true)
                subTextView2?.visible(true)
                subTextView3?.visible(true)
                iconImage2?.visible(true)
                iconImage3?.visible(true)
                svgaImage2?.visible(true)
                svgaImage3?.visible(true)
            }
            else -> {
                // More than three entries hides the whole top area, but the loop below still runs
                // for every entry.
                visibility = View.GONE
            }
        }


        // 包含有缘分匹配，则显示缘分布局
        var videoMatch = false
        for ((index, top) in items.withIndex()) {
            // extra is a JSON string parsed on every bind. A null or empty extra yields a null
            // bean, which makes bindItem skip its sizing and styling.
            var extra: HomeItemBean? = null
            top.extra?.let {
                if (it.isNotEmpty()) {
                    extra = GsonUtils.fromJson(top.extra, HomeItemBean::class.java)
                }
            }
            if (top.key == "video_match") videoMatch = true
            bindItem(index, top, extra)
        }
        // This is set after the loop, so the fate view shows only when some entry has key
        // video_match. It hides again on a later setData that has no such entry.
        fateView?.visible(videoMatch)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Logs the height fixed by onMeasure on every layout pass.
        LogUtils.v(logTag, "height=$measuredHeight")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure runs first so the children are measured and measuredWidth is set. The
        // height is then overridden regardless of heightMeasureSpec, even though the children were
        // measured against the parent's spec.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 高度固定为128dp
        setMeasuredDimension(measuredWidth, dpToPx(128f))
    }

    override fun setData(data: ArrayList<HomeTop>?) {
        // Null or empty input is ignored, leaving the current items and slot views unchanged.
        if (data.isNullOrEmpty()) return

        items = data

        this.updateViews()
    }

    override fun setSpanCount(spanCount: Int) {

    }

    private fun dpToPx(dpValue: Float): Int {
        // The result of toPx is truncated toward zero by toInt; for example, 42.7 becomes 42.
        return dpValue.toPx().toInt()
    }

    /**
     * This extension is used for both the fate view and the slot backgrounds. The handler captures
     * the entry and bean passed in on this call.
     */
    private fun View.setClickListener(top: HomeTop,
                                      bean: HomeItemBean?) {
        this.click {
            val jumpUrl = top.jumpUrl
            val jumpType = top.jumpType
            val key = top.key
            // video_match starts fate matching and ignores the jump fields. customer appends the
            // current user id to jumpUrl before routing, and every other key routes jumpUrl
            // unchanged.
            if (key == "video_match") {
                FateMatchHelper.getInstance().startFateMatch(this@HomeTopViewV2.context)
            } else if (key == "customer") {
                Router.appJump(this@HomeTopViewV2.context, jumpType, jumpUrl + UserInfo.getInstance().userId)
            } else {
                Router.appJump(this@HomeTopViewV2.context, jumpType, jumpUrl)
            }

            // The click event is reported after the navigation call, and only when the bean exists
            // and names one.
            bean?.clickEventName?.let {
                PointReporter.reportClickEvent(it)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

}
