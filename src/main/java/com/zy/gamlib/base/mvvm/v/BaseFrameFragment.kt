package com.zy.gamlib.base.mvvm.v

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.zy.gamlib.base.mvvm.vm.BaseViewModel

/** Base of the MVVM fragments: a view binding [VB] and a view-model [VM]. */
abstract class BaseFrameFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment()
