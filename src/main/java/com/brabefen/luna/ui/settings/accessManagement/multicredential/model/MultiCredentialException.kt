/*
 * Defines a closed set of errors for credential operations, one shared object per case, grouped by
 * operation, so a when over them needs no else branch.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.model

/**
 * Errors of the multi credential operations.
 */
sealed class MultiCredentialException : Exception() {
    /* Get MultiCredential */
    object GetMultiCredentialError : MultiCredentialException()

    /**
     * Each object is created once, so its stack trace is the one captured at first use, not where
     * it is later thrown.
     */
    object GetMultiCredentialServerError : MultiCredentialException()

    object GetMultiCredentialNetworkError : MultiCredentialException()

    /* Delete Credential */
    object DeleteCredentialError : MultiCredentialException()

    /* Rename Credential */
    object RenameCredentialError : MultiCredentialException()

    /* Check Slot */
    object CheckSlotError : MultiCredentialException()

    object CheckSlotServerError : MultiCredentialException()

    object CheckSlotForCredentialUpperLimitError : MultiCredentialException()

    object CheckSlotForLockUpperLimitError : MultiCredentialException()

    object CheckSlotNetworkError : MultiCredentialException()

    /* Get Lock or User Info */
    object GetLockOrUserInfoError : MultiCredentialException()
}
