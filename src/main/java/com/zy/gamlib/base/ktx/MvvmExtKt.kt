/*
 * Provides shared coroutine contexts, ViewModel lookup shortcuts and LiveData setters that choose
 * the update path for the calling thread. ioContext and mainContext each combine a dispatcher,
 * ExceptionHandlerContext and a name. launchOnIO and launchOnMain start GlobalScope coroutines
 * with those contexts, so the jobs are tied to no lifecycle and run until they finish or are
 * cancelled through the returned Job.
 */
@file:JvmName("MvvmExtKt")

package com.zy.gamlib.base.ktx

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zy.gamlib.base.utils.SingleLiveData
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

val ioContext: CoroutineContext =
    Dispatchers.IO + ExceptionHandlerContext() + CoroutineName("XTIOCoroutine")

val mainContext: CoroutineContext =
    Dispatchers.Main + ExceptionHandlerContext() + CoroutineName("XTMainCoroutine")

inline fun <reified T : ViewModel> ComponentActivity.getActivityViewModel(): T {
    val provider by lazy { ViewModelProvider(this) }
    return provider.get(T::class.java)
}

inline fun <reified T : ViewModel> Fragment.getFragmentViewModel(): T {
    val provider by lazy { ViewModelProvider(this) }
    return provider.get(T::class.java)
}

inline fun <reified T : ViewModel> Fragment.getFragmentActivityViewModel(): T {
    // Scoped to the host activity, so fragments of the same activity get the same instance;
    // requireActivity throws if the fragment is not attached.
    return ViewModelProvider(requireActivity()).get(T::class.java)
}


inline fun <reified T> MutableLiveData<T>.setValueOnMain(value: T) {
    // setValue delivers synchronously on the main thread; from other threads postValue queues the
    // value, and of several quick posts only the latest may reach observers.
    if (Looper.myLooper() == Looper.getMainLooper()) this.setValue(value) else
        this.postValue(value)
}


inline fun <reified T> SingleLiveData<T>.setSingleValueOnMain(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) this.value = value else
        this.postValue(value)
}

/**
 * 异步执行 代替 GlobalScope.launch(ioContext, CoroutineStart.DEFAULT, block)
 */
fun launchOnIO(block: suspend CoroutineScope.() -> Unit): Job {
    return GlobalScope.launch(ioContext, CoroutineStart.DEFAULT, block)
}

/**
 * 执行主线程 代替 GlobalScope.launch(mainContext, CoroutineStart.DEFAULT, block)
 */
fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job {
    return GlobalScope.launch(mainContext, CoroutineStart.DEFAULT, block)
}
