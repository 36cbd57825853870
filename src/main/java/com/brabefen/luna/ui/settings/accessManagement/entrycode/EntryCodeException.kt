/*
 * Sealed set of failures for entry code handling, so a `when` over them can be exhaustive. Data
 * classes carry the values needed to report the error, and objects are singletons matched by
 * identity.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

sealed class EntryCodeException: Exception() {

    data class EntryCodeLengthException(val pinLength: Int): EntryCodeException()
    data class EntryCodeScopeLengthException(val pinLengthMin: Int, val pinLengthMax: Int): EntryCodeException()

    object BluetoothException: EntryCodeException()
    object WiFiRequired: EntryCodeException()
    object ModuleEnrollPending: EntryCodeException()

    /**
     * pin may be null, but both name fields must be present.
     */
    data class EntryCodeAssignedException(val pin: String?, val firstName: String, val lastName: String): EntryCodeException()

    object EntryCodeGetPinNetworkException: EntryCodeException()
    object EntryCodeSaveNetworkException: EntryCodeException()
    object CodeEnteredAlreadyExists: EntryCodeException()

    data class ReactivateDeactivateException(val saveBtnVisible: Int): EntryCodeException()
}
