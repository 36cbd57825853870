/*
 * Error cases for choosing a lock during bridge setup, each carrying the id of its string
 * resource.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel

import androidx.annotation.StringRes

import com.brabefen.luna.R

enum class BridgeSetupChooseLockError(@StringRes val content: Int) {
    NO_AVAILABLE_LOCK_ERROR(R.string.bridge_setup_no_device_v2),
    ALL_LOCKS_CONNECTED_ERROR(R.string.bridge_setup_all_devices_already_connected),
    UNKNOWN_ERROR(R.string.all_unknown_error)
}
