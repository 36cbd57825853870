package com.brabefen.luna.model.capability

import com.google.gson.annotations.SerializedName

/**
 * Capability to describe if auto unlocking is present.
 */
enum class AutoUnLockCapability {

    /**
     * Sole constant, so Gson yields null for any value other than "scheduled".
     */
    @SerializedName("scheduled")
    @Suppress("KDocMissingDocumentation")
    SCHEDULED
}
