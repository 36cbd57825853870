/*
 * UI-ready commissioning data; both fields default to empty strings.
 */
package com.brabefen.luna.ui.settings.matter.model

data class MatterCommissioningInfo(
    val pairingCode: String = "",
    val matterImageLogo: String = ""
)
