/*
 * Singleton callback that accepts a RegisterFingerPrintErrorType and ignores it, so invoking it
 * has no effect.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.view

import com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model.RegisterFingerPrintErrorType

object NoOpFunction1 : (RegisterFingerPrintErrorType) -> Unit {
    override fun invoke(errorType: RegisterFingerPrintErrorType) {
    }
}
