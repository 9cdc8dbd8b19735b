/*
 * Activity base that adds one loading dialog: showLoading dismisses any current dialog, creates a
 * new LoadingDialog, sets the tip only when it isn't blank, and shows it; hideLoading dismisses
 * it.
 */
package com.zy.gamapp.base

import androidx.viewbinding.ViewBinding
import com.zy.gamlib.base.mvvm.v.BaseFrameActivity
import com.zy.gamlib.base.mvvm.vm.BaseViewModel
import loading.LoadingDialog

abstract class BaseMvvmActivity<VB : ViewBinding, VM : BaseViewModel> : BaseFrameActivity<VB, VM>() {


    private var loadDialog: LoadingDialog? = null

    fun showLoading(tip: String = "") {
        hideLoading()
        loadDialog = LoadingDialog(this)
        if (tip.isNotBlank()) {
            loadDialog!!.setMessage(tip)
        }
        loadDialog!!.show()
    }

    fun hideLoading() {
        loadDialog?.dismiss();
    }
}
