/*
 * Provides a shared error callback object that accepts any registration error type and discards
 * it.
 */
package com.brabefen.luna.ui.common.universal.setup.fingerprint

import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.RegisterFingerPrintErrorType

object IgnoreErrorCallback : (RegisterFingerPrintErrorType) -> Unit {
    override fun invoke(it: RegisterFingerPrintErrorType) {}
}
