/*
 * Names the registration flow destinations: init, guest or regular GDPR consent, adding a
 * fingerprint, success, error and quitting.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model

enum class RegisterPandoraFingerprintRoute {
    RegisterFingerprintInit,
    RegisterFingerprintGDPRConsentGuest,
    RegisterFingerprintGDPRConsent,
    RegisterFingerprintAddFingerPrint,
    RegisterFingerprintSuccess,
    RegisterFingerprintError,
    RegisterFingerprintQuitting
}
