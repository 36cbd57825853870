/*
 * Handles the continue tap. It logs the click, then checks the phone and then the email, and
 * either flags the first invalid field with a negative banner or proceeds. Because the checks form
 * an else-if chain, each tap reports at most one error.
 */
package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.analytics.registration.model.logEventButtonClicked
import com.brabefen.luna.onboard.common.PhoneState
import com.brabefen.luna.onboard.common.PhoneStatus
import com.brabefen.luna.onboard.third.party.vm.ThirdPartySecurityInfoUiState
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.utils.BrabeFenUtils
import com.pelnetro.design.composables.banner.BannerType

internal class ContinueButtonClick(
    private val phoneState: PhoneState,
    private val onPhoneInvalid: (Boolean) -> Unit,
    private val bannerState: BannerState,
    private val phoneErrorMessage: String,
    private val uiState: ThirdPartySecurityInfoUiState,
    private val onEmailInvalid: (Boolean) -> Unit,
    private val emailErrorMessage: String,
    private val onContinue: () -> Unit
) : () -> Unit {
    override fun invoke() {
        RegistrationPageTracking.COMPLETE_INFO.logEventButtonClicked(
            eventId = RegistrationEventId.COMPLETE_INFO_PAGE_CLICK_CONTINUE,
            buttonName = ButtonName.CONTINUE.value,
            scenario = SCENARIO.THIRD_PARTY.value
        )

        // The phone is checked first, so a phone error hides any email error until the phone
        // passes.
        if (phoneState.phoneStatus() == PhoneStatus.NotValid) {
            // This class only ever passes true here; it never resets the flag.
            onPhoneInvalid(true)
            bannerState.showBanner(
                content = phoneErrorMessage,
                bannerType = BannerType.NEGATIVE_BANNER,
                showRightIconButton = true
            )
        } else if (uiState.emailValue.isNotEmpty() && !(BrabeFenUtils.isValidEmail(uiState.emailValue))) {
            // Reached only when the phone passes and the email is non-empty but fails
            // BrabeFenUtils.isValidEmail; an empty email skips this branch and counts as
            // acceptable.
            onEmailInvalid(true)
            bannerState.showBanner(
                content = emailErrorMessage,
                bannerType = BannerType.NEGATIVE_BANNER,
                showRightIconButton = true
            )
        } else {
            // Reached only when both checks pass; the click has already been logged on every path,
            // failures included.
            onContinue()
        }
    }
}
