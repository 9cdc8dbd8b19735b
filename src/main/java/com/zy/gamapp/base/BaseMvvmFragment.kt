/*
 * Fragment version of the loading helper: each showLoading dismisses the previous dialog, builds a
 * new one on the host activity (which must be attached), sets a non-blank tip and shows it.
 */
package com.zy.gamapp.base

import androidx.viewbinding.ViewBinding
import com.zy.gamlib.base.mvvm.v.BaseFrameFragment
import com.zy.gamlib.base.mvvm.vm.BaseViewModel
import loading.LoadingDialog

abstract class BaseMvvmFragment<VB : ViewBinding, VM : BaseViewModel> : BaseFrameFragment<VB, VM>() {

    private var loadDialog: LoadingDialog? = null

    fun showLoading(tip: String = "") {
        hideLoading()
        loadDialog = LoadingDialog(requireActivity())
        if (tip.isNotBlank()) {
            loadDialog!!.setMessage(tip)
        }
        loadDialog!!.show()
    }

    fun hideLoading() {
        loadDialog?.dismiss()
    }

}
