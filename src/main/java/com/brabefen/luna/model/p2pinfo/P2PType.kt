/*
 * Lists the P2P provider kinds; TENCENT is serialized as "tencent", and UNKNOWN under its constant
 * name.
 */
package com.brabefen.luna.model.p2pinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class P2PType {
    @SerialName("tencent")
    TENCENT,
    UNKNOWN
}
