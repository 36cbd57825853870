/*
 * Immutable serializable holder of peer-to-peer name, product, wake key and password fields.
 */
package com.brabefen.luna.model.p2pinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class P2PInfo (
    @SerialName("product")
    val productId: String,
    val p2pName: String,
    val p2pProduct: String,
    val wakeKey: String,
    val p2pPassword: String
)
