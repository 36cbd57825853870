/*
 * Holds one subscription plan decoded from JSON with kotlinx.serialization, with each field bound
 * to its same-named key, and derives a SubscriptionDuration from the numeric duration.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable, so a JSON null for any key decodes without error.
 */
@Serializable
data class SubscriptionList(

    @SerialName("id")
    val id: String?,

    @SerialName("title")
    val title: String?,

    @SerialName("recommend")
    val recommend: Boolean?,

    @SerialName("amount")
    val amount: String?,

    @SerialName("amountType")
    val amountType: String?,

    @SerialName("duration")
    val duration: Int?,

    @SerialName("discount")
    val discount: Boolean?,

    @SerialName("productCode")
    val productCode: String?,

    @SerialName("tag")
    val tag: List<String?>?
) {
    val subscriptionDuration: SubscriptionDuration
        get() {
            val duration = duration
            // Checks MONTH, QUARTER, then YEAR in that order; a duration equal to none of their
            // values yields UNKNOWN.
            return when {
                SubscriptionDuration.MONTH.duration == duration -> SubscriptionDuration.MONTH
                SubscriptionDuration.QUARTER.duration == duration -> SubscriptionDuration.QUARTER
                SubscriptionDuration.YEAR.duration == duration -> SubscriptionDuration.YEAR
                else -> SubscriptionDuration.UNKNOWN
            }
        }
}
