/*
 * Chipsets keyed by lowercase JSON codes; UNKNOWN has no serialized name, so any unlisted code
 * deserializes to null instead.
 */
package com.quabevan.model.data.capabilities

import com.google.gson.annotations.SerializedName

enum class ChipsetResponse {
    @SerializedName("arm") ARM,
    @SerializedName("ti") TI,
    @SerializedName("bcm") BCM,
    @SerializedName("st") ST,
    @SerializedName("dlg") DLG,
    @SerializedName("sd") SD,
    @SerializedName("yale") YALE,
    @SerializedName("pkg") PKG,
    UNKNOWN

}
