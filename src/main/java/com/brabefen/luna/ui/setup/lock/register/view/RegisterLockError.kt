/*
 * Describes a registration failure as a string resource for the message plus an optional help
 * link, with one subclass per kind of failure. Most subclasses fix their own message. ServerError
 * and WrongDeviceFoundError require a help URL. ModuleError lets the caller choose the message and
 * URL and can carry extra failure text.
 */
package com.brabefen.luna.ui.setup.lock.register.view

import androidx.annotation.StringRes
import com.brabefen.luna.R

abstract class RegisterLockError(
    @StringRes val messageId: Int,
    val getHelpUrl: String? = null,
) {
    class BluetoothError : RegisterLockError(
        messageId = R.string.universal_setup_bluetooth_failure_other_error_v2
    )

    class ModuleError(
        @StringRes messageId: Int,
        getHelpUrl: String? = null,
        val failedToRegisterMessage: String? = null
    ) : RegisterLockError(messageId, getHelpUrl)

    class NetworkError : RegisterLockError(
        messageId = R.string.network_error_dialog_content_v3
    )

    class ServerError(getHelpUrl: String) : RegisterLockError(
        messageId = R.string.server_error_content,
        getHelpUrl = getHelpUrl,
    )

    class WrongDeviceFoundError(getHelpUrl: String) : RegisterLockError(
        messageId = R.string.smartlock_setup_wrong_device_found,
        getHelpUrl = getHelpUrl,
    )

    class UnknownError : RegisterLockError(
        messageId = R.string.all_unknown_error
    )
}
