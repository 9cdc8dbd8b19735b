/*
 * Shared helpers for the mine and noble tests. openMine() opens the main screen on its 我的 tab and
 * waits for the profile. popups() lists the XPopup views inside dialogs being shown. The find,
 * text and click extensions fail at once on missing views, and latestToast() reads toasts whose
 * text sits in a custom view.
 */
package com.zy.gamapp.ui.mine

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.lxj.xpopup.core.BasePopupView
import com.zy.gamapp.R
import com.zy.gamapp.ui.home.HomeActivity
import com.zy.gamapp.ui.mine.minefragment.NewMineFragment
import com.zy.gamapp.waitFor
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Opens the main screen and its "我的" tab as a user does; waits for the profile. */
fun openMine(): Pair<ActivityController<HomeActivity>, NewMineFragment> {
    val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
    val strip = controller.get().find<ViewGroup>(R.id.home_tabs)
    // Picks the tab by its label; a child of the strip that is not a TextView would throw on the
    // cast.
    strip.children.first { (it as TextView).text == "我的" }.performClick()
    val fragment = controller.get().supportFragmentManager.fragments.filterIsInstance<NewMineFragment>().single()
    // A non-empty nickname marks the profile as loaded.
    waitFor { fragment.nicknameTv.text.isNotEmpty() }
    return controller to fragment
}

/** The popups on show, newest last. */
fun popups(): List<BasePopupView> =
    ShadowDialog.getShownDialogs().filter(Dialog::isShowing).mapNotNull { it.window?.decorView?.let(::findPopup) }

/**
 * Searches depth-first, and the first popup found in a dialog's tree wins.
 */
private fun findPopup(view: View): BasePopupView? =
    view as? BasePopupView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::findPopup)

fun View.click(id: Int) = find<View>(id).performClick()

fun View.text(id: Int): String = find<TextView>(id).text.toString()

/**
 * The !! turns a missing id into an immediate failure.
 */
fun <T : View> View.find(id: Int): T = findViewById<T>(id)!!

fun <T : View> android.app.Activity.find(id: Int): T = findViewById<T>(id)!!

/** The text of the latest toast (blankj's toasts carry it in their own view). */
fun latestToast(): String? {
    val toast = org.robolectric.shadows.ShadowToast.getLatestToast() ?: return null
    fun textIn(view: View?): String? = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> view.children.firstNotNullOfOrNull(::textIn)
        else -> null
    }
    // Falls back to Robolectric's recorded text when the toast's view holds no TextView.
    return textIn(toast.view) ?: org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
}
