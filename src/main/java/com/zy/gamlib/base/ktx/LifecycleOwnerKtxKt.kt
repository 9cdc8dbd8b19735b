/*
 * Kotlin extensions that tie LiveData observation to the receiving LifecycleOwner and remove every
 * observer that owner registered on a given LiveData.
 */
@file:JvmName("LifecycleOwnerKtxKt")

package com.zy.gamlib.base.ktx

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * kotlin 扩展观察者
 * */
inline fun <T> LifecycleOwner.observeAction(
    liveData: LiveData<T>,
    crossinline action: (T) -> Unit,
) {
    liveData.observe(this, object : Observer<T> {
        override fun onChanged(t: T) {
            // Null emissions are dropped, so action only receives non-null values.
            if (t != null) {
                action(t)
            }
        }
    })
}

/**
 * kotlin 扩展移除 观察者
 * @param liveData 要移除观察者的 LiveData<T>
 * */
fun <T> LifecycleOwner.removeAllObservers(
    liveData: LiveData<T>
) {
    liveData.removeObservers(this)
}
