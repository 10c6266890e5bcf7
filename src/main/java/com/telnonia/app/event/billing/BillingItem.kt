/*
 * Lists purchasable items; each code doubles as its preference key.
 */
package com.telnonia.app.event.billing

enum class BillingItem(val code: String) {
    AD_FREE("ad_free")
}
