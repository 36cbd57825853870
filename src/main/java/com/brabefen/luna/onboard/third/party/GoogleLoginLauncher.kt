/*
 * Hands Google sign-in for the onboarding activity to its account-exist view model.
 */
package com.brabefen.luna.onboard.third.party

typealias GoogleLoginLauncher = () -> Unit

internal fun OnboardThirdPartyActivity.loginWithGoogle() {
    thirdPartyAccountExistViewModel.loginWithGoogle(this)
}
