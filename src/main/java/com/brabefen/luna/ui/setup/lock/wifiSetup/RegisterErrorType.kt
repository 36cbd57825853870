package com.brabefen.luna.ui.setup.lock.wifiSetup

import androidx.annotation.StringRes
import com.brabefen.luna.R

/**
 * Why connecting the lock to an existing remote device failed: the device already serves its
 * maximum number of locks, the network failed, or the server refused the registration. message is
 * the text the error overlay shows for it.
 */
enum class RegisterErrorType(@StringRes val message: Int) {
    ReachMaxConnections(R.string.max_bridge_message_v2),
    NetworkError(R.string.network_error_dialog_content_v3),
    RegisterError(R.string.bridge_setup_register_error_message_v2)
}
