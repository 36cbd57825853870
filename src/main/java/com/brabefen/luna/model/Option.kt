/*
 * Carries one option flag, read from the "isUpdatingPermissions" JSON field.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

data class Option(
    @SerializedName("isUpdatingPermissions")
    val isUpdatingPermissions: Boolean
)
