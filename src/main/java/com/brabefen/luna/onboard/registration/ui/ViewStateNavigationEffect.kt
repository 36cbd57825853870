/*
 * Maps one create-account view state to navigation callbacks, and navigate reads the held state
 * once to call the matching handler. For third-party, phone-verification and privacy states,
 * onNavigate fires first, then the state-specific callback with that state's fields.
 */
package com.brabefen.luna.onboard.registration.ui

import com.brabefen.luna.onboard.registration.vm.SetupCreateAccountViewState

internal class ViewStateNavigationEffect(
    private val state: SetupCreateAccountViewState?,
    private val onNavigate: () -> Unit,
    private val onThirdParty: (String, String, String) -> Unit,
    private val onPhoneVerification: (String, String, Boolean, Boolean) -> Unit,
    private val onLoginSuccess: () -> Unit,
    private val onPrivacy: (String) -> Unit,
) {
    suspend fun navigate() {
        // A null state, or any state type not listed here, falls to else and does nothing.
        when (state) {
            is SetupCreateAccountViewState.NavigateThirdParty -> {
                onNavigate()
                onThirdParty(
                    state.identifier,
                    state.credential,
                    state.stepToken,
                )
            }
            is SetupCreateAccountViewState.PhoneVerificationSent -> {
                onNavigate()
                onPhoneVerification(
                    state.stepToken,
                    state.identifier,
                    state.showFrequentOperation,
                    state.requireRecaptcha,
                )
            }
            is SetupCreateAccountViewState.LoginSuccess -> onLoginSuccess()
            is SetupCreateAccountViewState.PrivacyClick -> {
                onNavigate()
                onPrivacy(state.privacyUrl)
            }
            else -> Unit
        }
    }
}
