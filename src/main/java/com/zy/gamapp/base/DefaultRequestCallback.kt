package com.zy.gamapp.base

import androidx.lifecycle.LifecycleOwner

/** A callback for requests whose answer the caller does not read. */
open class DefaultRequestCallback<T>(owner: LifecycleOwner? = null) : LiveRequestCallback<T>(owner)
