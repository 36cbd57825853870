/*
 * Groups the fingerprint error values as singleton Throwables inside one interface, so callers can
 * throw or pass them around and branch on the two sealed families with when.
 */
package com.brabefen.luna.ui.settings.accessManagement.pandorafingerprint.model

interface FingerprintErrors {

    object NetworkFailure : Throwable()

    object PandoraConnectionError : Throwable()

    /**
     * This class is sealed, so a when over its subtypes can be exhaustive without an else branch;
     * each subtype is a single object, so values compare by identity.
     */
    sealed class FingerprintRegistrationErrors : Throwable() {

        object LockBluetoothCommandError : FingerprintRegistrationErrors()

        object ScanningFingerprintError : FingerprintRegistrationErrors()

        object CredentialApiCallError : FingerprintRegistrationErrors()

        object ResourceNetworkFailure : FingerprintRegistrationErrors()

        object FingerprintRegistrationTimedOut : FingerprintRegistrationErrors()

        object LockConnectionBluetoothError : FingerprintRegistrationErrors()

        object LockConnectionOtherError : FingerprintRegistrationErrors()

        object FingerprintStateError : FingerprintRegistrationErrors()

        object MaximumFingerprintsReachedError : FingerprintRegistrationErrors()
    }

    sealed class UnregisterPandoraFPError : Throwable() {
        object BluetoothConnectionError : UnregisterPandoraFPError()
        object GeneralError : UnregisterPandoraFPError()
    }
}
