/*
 * Wraps Firebase Analytics in a singleton: initialize stores the FirebaseAnalytics instance, then
 * logEvent and setCurrentScreen forward events and screen views to it. Event and parameter names
 * come from the two nested enums.
 */
package com.telnonia.app.event.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.telnonia.app.Screen

object AnalyticsLogger {

    /**
     * Set only by initialize. Calling logEvent or setCurrentScreen before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var analytics: FirebaseAnalytics

    @JvmStatic
    fun initialize(context: Context): AnalyticsLogger {
        analytics = FirebaseAnalytics.getInstance(context)
        return this
    }

    @JvmStatic
    fun logEvent(event: AnalyticsEvent, vararg params: Pair<AnalyticsParam, String>) {
        val bundle = Bundle()
        // Each pair becomes a string entry. A repeated param keeps the last value given.
        params.forEach { (param, value) ->
            bundle.putString(param.paramName, value)
        }
        analytics.logEvent(event.eventName, bundle)
    }

    @JvmStatic
    fun setCurrentScreen(activity: Activity, screen: Screen) {
        analytics.setCurrentScreen(activity, activity.getString(screen.titleId), screen.fragmentClass.name)
    }

    enum class AnalyticsEvent(val eventName: String) {
        SELECT_CONTENT("select_content"),
        GO_BACK("go_back")
    }

    enum class AnalyticsParam(val paramName: String) {
        ITEM_ID("item_id"),
        CONTENT_TYPE("content_type")
    }
}
