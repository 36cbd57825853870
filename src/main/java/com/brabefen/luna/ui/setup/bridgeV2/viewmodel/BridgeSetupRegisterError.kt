/*
 * Maps each registration failure kind to the string resource whose text is shown to the user.
 */
package com.brabefen.luna.ui.setup.bridgeV2.viewmodel

import androidx.annotation.StringRes

import com.brabefen.luna.R

enum class BridgeSetupRegisterError(@StringRes val content: Int) {
    NETWORK_ERROR(R.string.network_error_dialog_content_v3),
    SERVER_ERROR(R.string.server_error_content),
    UNKNOWN_ERROR(R.string.all_unknown_error),
}
