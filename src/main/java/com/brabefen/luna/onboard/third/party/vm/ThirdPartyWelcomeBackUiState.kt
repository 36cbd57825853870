/*
 * Snapshot of a state holding a phone number plus loading, failure, error-banner and success
 * flags.
 */
package com.brabefen.luna.onboard.third.party.vm

data class ThirdPartyWelcomeBackUiState (
    val phoneNumber: String,
    val loading: Boolean = false,
    val failure: Boolean = false,
    val errorBanner: Boolean = false,
    val success: Boolean = false,
)
