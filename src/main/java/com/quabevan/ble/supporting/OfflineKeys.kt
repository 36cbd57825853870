/*
 * Groups offline keys into four lists that Gson fills from JSON fields of the same names.
 */
package com.quabevan.ble.supporting

import com.google.gson.annotations.SerializedName

data class OfflineKeys(
    @SerializedName("created") val created: List<OfflineKey>,
    @SerializedName("loaded") val loaded: List<OfflineKey>,
    @SerializedName("deleted") val deleted: List<OfflineKey>,
    @SerializedName("createdhk") val createdhk: List<OfflineKey>
)
