package com.brabefen.luna.model.capability

import com.google.gson.annotations.SerializedName

/**
 * Capability to describe if Auto close is present.
 */
enum class AutoCloseCapability {

    /**
     * Device does not support Auto Close.
     */
    @SerializedName("none")
    NONE,

    /**
     * Gson matches this exact lowercase string; renaming the constant leaves parsing unchanged.
     */
    @SerializedName("timed")
    @Suppress("KDocMissingDocumentation")
    TIMED,

    @SerializedName("instant")
    @Suppress("KDocMissingDocumentation")
    INSTANT
}
