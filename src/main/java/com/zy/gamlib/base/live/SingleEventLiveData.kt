package com.zy.gamlib.base.live

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData for one-off events: each observer gets a value once, and an observer that subscribes
 * later does not get the value again. `value` still returns the last one set.
 */
open class SingleEventLiveData<T> : MutableLiveData<T>() {

    private var version = 0
    private val wrappers = mutableListOf<Once>()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Once(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(Once(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        // Callers hold their own observer, not the wrapper: remove the wrappers around it too.
        val matching = wrappers.filter { it === observer || it.inner === observer }
        wrappers.removeAll(matching)
        super.removeObserver(observer)
        matching.forEach { super.removeObserver(it) }
    }

    override fun setValue(value: T?) {
        version++
        super.setValue(value)
    }

    private inner class Once(val inner: Observer<in T>) : Observer<T> {
        // A value set before this observer subscribed is not delivered to it.
        private var seen = version

        init {
            wrappers.add(this)
        }

        override fun onChanged(t: T) {
            if (seen != version) {
                seen = version
                inner.onChanged(t)
            }
        }
    }
}
