/*
 * Serializable holder for one non-null trade number string, passed as a single-field payload.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class PaymentRequest(val tradeNo:String)
