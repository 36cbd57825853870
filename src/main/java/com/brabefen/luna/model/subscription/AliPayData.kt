/*
 * Holds one nullable order-info string as the payload carried by AliPayResponse.
 */
package com.brabefen.luna.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class AliPayData(
    val orderInfo: String?
)
