/*
 * Sealed set of states for the account-creation screen: idle, logged in, phone verification sent,
 * third-party hand-off or a privacy link click, so a `when` over them must cover every case.
 */
package com.brabefen.luna.onboard.registration.vm

sealed interface SetupCreateAccountViewState {

    data object NONE : SetupCreateAccountViewState

    data object LoginSuccess: SetupCreateAccountViewState

    /**
     * Every field has a default, so an instance can be built with no arguments.
     */
    data class PhoneVerificationSent(
        val stepToken: String = "",
        val identifier: String = "",
        val showFrequentOperation: Boolean = false,
        val requireRecaptcha: Boolean = false,
    ) : SetupCreateAccountViewState

    data class NavigateThirdParty(
        val identifier: String = "",
        val credential: String = "",
        val stepToken: String = "",
    ) : SetupCreateAccountViewState

    data class PrivacyClick(val privacyUrl: String) : SetupCreateAccountViewState
}
