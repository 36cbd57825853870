/*
 * Turns one login view state into calls on the screen's callbacks and banner. Loading forwards its
 * flag and text to onLoading. Navigation and failure states first clear loading with (false,
 * null). Navigation then calls onNavigateDone before its target callback, and failures show a
 * negative banner with text the caller already resolved. LoginSuccess and PrivacyClick only
 * forward and leave loading alone, and every other state does nothing.
 */
package com.brabefen.luna.onboard.login.ui

import android.content.Context
import com.brabefen.luna.onboard.login.vm.LoginScreenUIState
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.banner.BannerType

internal suspend fun LoginViewStateEffect(
    state: LoginScreenUIState.ViewState,
    onLoading: (Boolean, String?) -> Unit,
    context: Context,
    onNavigateDone: () -> Unit,
    onNavigateThirdParty: (String, String, String) -> Unit,
    onNeedVerify: (String, String, Boolean, Boolean) -> Unit,
    bannerState: BannerState,
    failureMessage: String,
    authFailureMessage: String,
    onLoginSuccess: () -> Unit,
    onPrivacyClick: (String) -> Unit
) {
    // state.message is a string resource id; it is turned into text through the given context
    // before it reaches onLoading.
    when (state) {
        is LoginScreenUIState.ViewState.Loading -> onLoading(state.isShowed, context.getString(state.message))
        is LoginScreenUIState.ViewState.NavigateThirdParty -> {
            onLoading(false, null)
            onNavigateDone()
            onNavigateThirdParty(state.identifier, state.credential, state.stepToken)
        }
        is LoginScreenUIState.ViewState.NeedVerify -> {
            onLoading(false, null)
            onNavigateDone()
            // The arguments come in a different order from the third-party branch: the step token
            // comes first, then the identifier.
            onNeedVerify(
                state.stepToken,
                state.identifier,
                state.showFrequentOperation,
                state.requireRecaptcha
            )
        }
        is LoginScreenUIState.ViewState.Failure -> {
            onLoading(false, null)
            bannerState.showBanner(
                content = failureMessage,
                bannerType = BannerType.NEGATIVE_BANNER
            )
        }
        is LoginScreenUIState.ViewState.AuthFailure -> {
            onLoading(false, null)
            bannerState.showBanner(
                content = authFailureMessage,
                bannerType = BannerType.NEGATIVE_BANNER
            )
        }
        is LoginScreenUIState.ViewState.LoginSuccess -> onLoginSuccess()
        is LoginScreenUIState.ViewState.PrivacyClick -> onPrivacyClick(state.privacyUrl)
        else -> {
        }
    }
}
