/*
 * Each scanning error pairs a string resource for its message with one for its primary button
 * label, and the sealed set of four objects lets callers match errors exhaustively.
 */
package com.brabefen.luna.ui.setup.bridgeV2.reskinned.scanning

import androidx.annotation.StringRes
import com.brabefen.luna.R

sealed class BridgeScanningError(@StringRes val message: Int, @StringRes val primaryButton: Int) {
    data object NoWifiConnection : BridgeScanningError(
        message = R.string.wifi_scanning_no_found,
        primaryButton = R.string.try_again
    )

    data object MultiDeviceFound : BridgeScanningError(
        message = R.string.wifi_scanning_multiple_found,
        primaryButton = R.string.try_again
    )

    /**
     * Shows the same message text as NoWifiConnection, so only the object type tells the two
     * apart.
     */
    data object NoDeviceFound : BridgeScanningError(
        message = R.string.wifi_scanning_no_found,
        primaryButton = R.string.try_again
    )

    data object Unknown : BridgeScanningError(
        message = R.string.all_unknown_error,
        primaryButton = R.string.all_back_to_homepage
    )
}
