/*
 * Cipher choices with a Gson name for the AES value.
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

enum class AlgorithmType {
    NONE,

    @SerializedName("aes-256-cbc")
    AES_256_CBC;

    companion object {
        /**
         * Only the exact lowercase text "aes-256-cbc" maps to AES_256_CBC. Any other text,
         * including "AES-256-CBC", yields NONE.
         */
        fun fromString(value: String): AlgorithmType {
            return when (value) {
                "aes-256-cbc" -> AES_256_CBC
                else -> NONE
            }
        }
    }
}
