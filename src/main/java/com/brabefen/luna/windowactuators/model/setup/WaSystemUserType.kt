/*
 * User roles that Gson reads from the JSON strings superuser and user.
 */
package com.brabefen.luna.windowactuators.model.setup

import com.google.gson.annotations.SerializedName

enum class WaSystemUserType {
    @SerializedName("superuser")
    SUPER_USER,

    @SerializedName("user")
    USER
}
