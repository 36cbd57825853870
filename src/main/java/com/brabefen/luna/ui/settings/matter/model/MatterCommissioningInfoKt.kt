/*
 * Maps a commissioning response to its UI model, turning null fields into empty strings.
 */
package com.brabefen.luna.ui.settings.matter.model

fun MatterCommissioningResponse.toMatterCommissioningInfo(): MatterCommissioningInfo = MatterCommissioningInfo(
    pairingCode = pairingCode.orEmpty(),
    matterImageLogo = matterImageLogo.orEmpty(),
)
