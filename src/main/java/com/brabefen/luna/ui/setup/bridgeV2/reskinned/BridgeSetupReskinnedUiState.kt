package com.brabefen.luna.ui.setup.bridgeV2.reskinned

import com.brabefen.luna.constants.BridgeType
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.utils.Error

/**
 * Immutable snapshot the view renders. Every field has a default, so a fresh instance shows
 * initialized false and no error until the view model copies in real values.
 */
data class BridgeSetupReskinnedUiState(
    /**
     * Flag for when view model setup is ready to be observed by view
     */
    val initialized: Boolean = false,
    /**
     * Support Url
     */
    val getHelpUrl: String = "",
    /**
     * Device main product image
     */
    val imageUrl: String? = null,
    /**
     * Filled out bridge type based on serial number or universal device ID
     */
    val bridgeType: BridgeType? = null,
    val serialNumber: String? = null,
    val universalDeviceId: String? = null,
    val lockId: String? = null,
    val ssid: String? = null,
    val bssid: String? = null,
    /**
     * Error to show, if any
     */
    val error: Error? = null,
    val quitSetupType: QuitConfirmationAlertDialog.Type = QuitConfirmationAlertDialog.Type.QuitDeviceSetupBeforeRegistration,
)
