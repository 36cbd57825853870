/*
 * Host lock protocols, read and written by Gson under short names.
 */
package com.brabefen.luna.model.capability

import com.google.gson.annotations.SerializedName

enum class SupportedHostLockProtocol {
    @SerializedName("GNP")
    GNP,
    @SerializedName("N")
    N,
    @SerializedName("S")
    S,
    UNKNOWN
}
