package com.zy.gamlib.base.mvvm.vm

import androidx.lifecycle.ViewModel

/**
 * Base of the app's view-models. Work is started in `viewModelScope`, so it stops when the
 * view-model is cleared.
 */
open class BaseViewModel : ViewModel()
