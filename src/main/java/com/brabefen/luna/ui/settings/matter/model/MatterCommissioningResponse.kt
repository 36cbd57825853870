/*
 * Gson model of the commissioning response; the pairing code is read from either pairingCode or
 * manualPairingCode.
 */
package com.brabefen.luna.ui.settings.matter.model

import com.google.gson.annotations.SerializedName

data class MatterCommissioningResponse(
    @SerializedName(value = "pairingCode", alternate = ["manualPairingCode"]) val pairingCode: String?,
    @SerializedName("matterLogo") val matterImageLogo: String?
)
