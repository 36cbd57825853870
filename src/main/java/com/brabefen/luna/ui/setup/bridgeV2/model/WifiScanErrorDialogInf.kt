/*
 * Holds the title, message, button text and positive-button callback for a dialog shown when a
 * Wi-Fi scan fails.
 */
package com.brabefen.luna.ui.setup.bridgeV2.model

import com.afollestad.materialdialogs.MaterialDialog

data class WifiScanErrorDialogInf(
    val title: String,
    val message: String,
    val posText: String,
    val onPositive: MaterialDialog.SingleButtonCallback
)
