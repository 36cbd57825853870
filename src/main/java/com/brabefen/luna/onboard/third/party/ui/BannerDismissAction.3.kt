package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.analytics.registration.RegistrationTrackingAnalyticV2
import com.brabefen.luna.analytics.registration.model.eventPage.ThirdPartyWelcomeBackPageEvents
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.banner.BannerType

/**
 * Dismiss handler for any slot that expects (BannerType) -> Unit. Only NEGATIVE_BANNER dismissals
 * are logged as wrong-password dismissals.
 */
class BannerDismissAction(
    private val onDismiss: () -> Unit,
    private val bannerState: BannerState
) : (BannerType) -> Unit {

    override fun invoke(bannerType: BannerType) {
        bannerType.handleBannerType()
    }

    private fun BannerType.handleBannerType() {

        if (this == BannerType.NEGATIVE_BANNER) {
            RegistrationTrackingAnalyticV2.log(ThirdPartyWelcomeBackPageEvents.WrongPasswordErrorMessageDismiss)
        }

        // Runs for every banner type, calling onDismiss before the banner is hidden.
        onDismiss()
        bannerState.hide()
    }
}
