/*
 * Holds one trade record for kotlinx.serialization and turns its raw integer purchase and
 * subscription status codes into enum entries by position.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

/**
 * When the input omits lm or subscribeAt, decoding fills in -1 and 0.
 */
@Serializable
data class TradeInfo(
    val id: String?,
    val title: String?,
    val userId: String?,
    val deviceId: String?,
    val tradeNo: String?,
    val productId: String?,
    val subscriptionConfigId: String?,
    val amount: Float?,
    val amountType: String?,
    val purchaseStatus: Int?,
    val subscribeStatus: Int?,
    val lm: Int = -1,
    val subscribeAt: Long = 0,
    val days: Int?,
    val subscription: Subscription?,
) {
    companion object {
        fun confirmPurchaseStatus(purchaseStatus: Int?): ConfirmPurchaseStatus {
            val entries = ConfirmPurchaseStatus.entries
            // A null code takes UNKNOWN's own ordinal, so null resolves to UNKNOWN.
            val ordinal = purchaseStatus ?: ConfirmPurchaseStatus.UNKNOWN.ordinal
            // Out-of-range codes, such as -1 or entries.size, also give UNKNOWN instead of
            // throwing.
            return if (ordinal in entries.indices) entries[ordinal] else ConfirmPurchaseStatus.UNKNOWN
        }

        fun confirmSubscriptionStatus(subscribeStatus: Int?): ConfirmSubscriptionStatus {
            val entries = ConfirmSubscriptionStatus.entries
            // Follows the same rule as confirmPurchaseStatus: a null or out-of-range code maps to
            // UNKNOWN.
            val ordinal = subscribeStatus ?: ConfirmSubscriptionStatus.UNKNOWN.ordinal
            return if (ordinal in entries.indices) entries[ordinal] else ConfirmSubscriptionStatus.UNKNOWN
        }
    }
}
