/*
 * Gson model for a public-key reply. The alternate names let "algorithm" and "key" be read as well
 * as "alg" and "pubkey". Every field is nullable, so absent keys stay null.
 */
package com.brabefen.luna.wifi.setup.push.impl.ap

import com.brabefen.luna.utils.encrypt.EncryptionAlgorithm
import com.google.gson.annotations.SerializedName

data class PublicKeyData(
    @SerializedName(value = "alg", alternate = ["algorithm"])
    val algorithm: EncryptionAlgorithm?,

    @SerializedName(value = "pubkey", alternate = ["key"])
    val key: String?,

    @SerializedName("ssid")
    val ssid: String?,

    @SerializedName("ratchet")
    val ratchet: String?,

    @SerializedName("pubSubChannel")
    val pubSubChannel: String?,

    @SerializedName("expiredAt")
    val expiredAt: Long?
)
