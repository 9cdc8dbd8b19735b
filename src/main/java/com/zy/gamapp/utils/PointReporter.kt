package com.zy.gamapp.utils

import android.util.Log

/**
 * The app's tracking points (page shows, clicks, events with properties). No analytics service is
 * reachable, so each point is only written to the log (tag "PointReporter") and kept as the last
 * reported one; nothing is sent anywhere.
 */
object PointReporter {

    private const val TAG = "PointReporter"

    /** The event type the library modules set for the points that follow. */
    @JvmStatic
    var currentEventType: String = ""

    /** The last point reported: "kind:name {properties}", for a look in tests or a debugger. */
    @Volatile
    var lastPoint: String = ""
        private set

    private fun record(kind: String, name: String, properties: Map<String, Any?>? = null) {
        val typePart = if (currentEventType.isEmpty()) "" else " [$currentEventType]"
        lastPoint = "$kind:$name${properties?.let { " $it" } ?: ""}"
        Log.i(TAG, lastPoint + typePart)
    }

    fun report(name: String, properties: Map<String, Any?>?) = record("event", name, properties)

    fun reportEvent(name: String, properties: Map<String, Any?>?) = record("event", name, properties)

    fun reportCustomEvent(name: String, properties: Map<String, Any?>?) = record("custom", name, properties)

    fun reportClick(name: String) = record("click", name)

    fun reportClickEvent(name: String) = record("click", name)

    fun reportShow(name: String) = record("show", name)

    fun reportShowEvent(name: String) = record("show", name)

    fun reportPage(name: String) = record("page", name)

    fun reportPageShow(name: String) = record("page", name)

    fun reportPageView(name: String) = record("page", name)
}
