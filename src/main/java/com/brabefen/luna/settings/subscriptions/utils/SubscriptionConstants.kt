/*
 * Holds fixed support contact values (a phone number, an email address and two support web pages)
 * as compile-time string constants.
 */
package com.brabefen.luna.settings.subscriptions.utils

object SubscriptionConstants {
    const val TELEPHONE = "400-000-0000"
    const val EMAIL = "info@vendor.example"
    const val GATEMAN_WEBSITE =
        "https://www.vendor.example/se/en/support-service/customer-service"
    const val YALE_WEBSITE = "https://www.brand.example/global/en/support"
}
