/*
 * Maps a JSON object with a "type" string and a nested "capabilities" object, using Gson field
 * names.
 */
package com.brabefen.luna.windowactuators.model

import com.google.gson.annotations.SerializedName

data class WaHubCapabilitiesResponse (

    @SerializedName("type")
    val type: String,

    @SerializedName("capabilities")
    val capabilities: ProtocolCapabilitiesResponse

)
