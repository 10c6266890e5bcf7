/*
 * Stores whether each billing item is enabled as a boolean in a private preferences file, keyed by
 * the item's code. An item that was never set reads as false.
 */
package com.telnonia.app.event.billing

import android.app.Activity
import android.content.Context

object BillingPrefs {
    private const val PREFS_NAME = "billing"

    @JvmStatic
    fun isAdFree(activity: Activity) = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(
            BillingItem.AD_FREE.code, false)

    @JvmStatic
    fun setBillingItem(activity: Activity, billingItem: BillingItem, enabled: Boolean) {
        activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(billingItem.code, enabled).apply()
    }
}
