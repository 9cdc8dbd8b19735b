package com.zy.gamlib.base.mvvm.v

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.zy.gamlib.base.mvvm.vm.BaseViewModel

/** Base of the MVVM screens: a view binding [VB] and a view-model [VM]. */
abstract class BaseFrameActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity()
