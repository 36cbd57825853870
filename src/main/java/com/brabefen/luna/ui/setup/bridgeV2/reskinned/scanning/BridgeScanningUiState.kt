/*
 * Immutable screen state holding an optional drawable, a quit-dialog flag and an optional scanning
 * error.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.scanning

import androidx.annotation.DrawableRes

data class BridgeScanningUiState(
    @DrawableRes val imageRes: Int? = null,
    val showQuitConfirmationDialog: Boolean = false,
    val error: BridgeScanningError? = null
)
