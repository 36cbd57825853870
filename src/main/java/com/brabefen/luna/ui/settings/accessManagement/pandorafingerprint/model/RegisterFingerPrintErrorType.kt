/*
 * Lists the registration failure kinds as plain enum values, with separate resource and pins cases
 * for entry network failures.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model

enum class RegisterFingerPrintErrorType {
    EntryResourceNetworkFailure,
    EntryPinsNetworkFailure,
    EntryPandoraConnectionError,
    ScanningFingerprintError,
    FingerprintRegistrationTimedOut,
    LockConnectionBluetoothError,
    LockConnectionOtherError,
    FingerprintStateError
}
