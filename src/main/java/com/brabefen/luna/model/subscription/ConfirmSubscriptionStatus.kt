/*
 * Has the same four-state shape as ConfirmPurchaseStatus, but uses SUBSCRIBE where that enum has
 * PAID.
 */
package com.brabefen.luna.model.subscription

enum class ConfirmSubscriptionStatus {
    PENDING,
    SUBSCRIBE,
    CANCELLED,
    UNKNOWN
}
