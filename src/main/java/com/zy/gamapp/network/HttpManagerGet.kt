package com.zy.gamapp.network

import androidx.lifecycle.LifecycleOwner
import com.drake.net.Get
import com.zy.gamlib.base.ktx.mainFunction
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.fetchString(
    url: String,
    lifecycleOwner: LifecycleOwner,
    successful: (String) -> Unit
) {
    // The request runs on the IO dispatcher under its own SupervisorJob, so a failure reaches the
    // caller only through await below.
    val result = Get<String>(url).await()
    // Runs only after await succeeds; if await throws, successful is never called.
    mainFunction(lifecycleOwner) { successful(result) }
}
