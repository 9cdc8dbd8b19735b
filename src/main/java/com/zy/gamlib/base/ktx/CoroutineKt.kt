/*
 * Launches a Runnable or lambda in a LifecycleOwner's lifecycleScope, on Dispatchers.Default or
 * Dispatchers.Main, so the work is cancelled along with the owner's lifecycle. Each owner-based
 * launcher checks, inside the new coroutine, whether a Fragment owner is detached or not added,
 * and if so returns without running the block. For any other owner that check always passes.
 * mainScopeRunnable takes any CoroutineScope instead and runs the block with no such check.
 */
@file:JvmName("CoroutineKt")

package com.zy.gamlib.base.ktx

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 判断 兼容Fragment 生命周期方法
 * */
val LifecycleOwner.isOwnerDestroyed: Boolean
    get() {
        // For a Fragment the lifecycle state is not consulted: being detached or not yet added
        // counts as destroyed.
        return if (this is Fragment) {
            isDetached || !isAdded
        } else {
            lifecycle.currentState == Lifecycle.State.DESTROYED
        }
    }

/**
 * 只判断 Fragment 是否已分离或未添加, 其他 LifecycleOwner 返回 false
 * */
private fun isFragmentInactive(owner: LifecycleOwner): Boolean {
    return if (owner is Fragment) {
        owner.isDetached || !owner.isAdded
    } else {
        false
    }
}

/**
 * 开始 协程 (Dispatchers.Default), msTime 暂未使用
 * */
fun launchRunnableWithDelay(lifecycleOwner: LifecycleOwner, msTime: Long, block: Runnable) {
    lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
        // The check runs when the coroutine starts, not when the launcher is called, so a fragment
        // removed in between still skips the block.
        if (isFragmentInactive(lifecycleOwner)) return@launch
        block.run()
    }
}

/**
 * 开始 协程 (Dispatchers.Default)
 * */
fun launchFunction(lifecycleOwner: LifecycleOwner, block: () -> Unit) {
    lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
        if (isFragmentInactive(lifecycleOwner)) return@launch
        block()
    }
}

/**
 * 开始 协程 (Dispatchers.Default)
 * */
fun launchRunnable(lifecycleOwner: LifecycleOwner, block: Runnable) {
    lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
        if (isFragmentInactive(lifecycleOwner)) return@launch
        block.run()
    }
}

/**
 * 开始主线程 协程
 * */
fun mainFunction(lifecycleOwner: LifecycleOwner, block: () -> Unit) {
    lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
        if (isFragmentInactive(lifecycleOwner)) return@launch
        block()
    }
}

/**
 * 开始主线程 协程
 * */
fun mainRunnable(lifecycleOwner: LifecycleOwner, block: Runnable) {
    lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
        if (isFragmentInactive(lifecycleOwner)) return@launch
        block.run()
    }
}

/**
 * 开始主线程 协程
 * */
fun mainScopeRunnable(scope: CoroutineScope, block: Runnable) {
    scope.launch(Dispatchers.Main) {
        block.run()
    }
}
