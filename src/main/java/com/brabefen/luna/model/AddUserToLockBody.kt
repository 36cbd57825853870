/*
 * Gson body with a user name and optional options; @JvmOverloads lets Java callers pass only the
 * name.
 */
package com.brabefen.luna.model

import com.google.gson.annotations.SerializedName

data class AddUserToLockBody @JvmOverloads constructor(
    @SerializedName("Name")
    val name: String,
    @SerializedName("options")
    val option: Option? = null
)
