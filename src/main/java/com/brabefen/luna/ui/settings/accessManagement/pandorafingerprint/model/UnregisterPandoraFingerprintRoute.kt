/*
 * Names the unregistering flow's destinations: registered, unregistering, success and error.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model

enum class UnregisterPandoraFingerprintRoute {
    UnregisterFingerprintRegistered,
    UnregisterFingerprintUnregistering,
    UnregisterFingerprintSuccess,
    UnregisterFingerprintError
}
