package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.analytics.registration.RegistrationTrackingAnalyticV2
import com.brabefen.luna.analytics.registration.model.eventPage.ThirdPartyWelcomeBackPageEvents
import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.banner.BannerType

/**
 * Dismiss handler for any slot that expects (BannerType) -> Unit: the caller's onDismiss runs
 * first, then the banner is hidden. Only NEGATIVE_BANNER dismissals are logged as wrong-password
 * dismissals.
 */
class BannerDismissAction(private val onDismiss: () -> Unit, private val bannerState: BannerState) : (BannerType) -> Unit {

    /**
     * The form with an email and an agree flag clears both before hiding the banner.
     */
    constructor(
        onEmailDialogShown: (Boolean) -> Unit,
        onAgreeShown: (Boolean) -> Unit,
        bannerState: BannerState,
    ) : this({
        onEmailDialogShown(false)
        onAgreeShown(false)
    }, bannerState)

    override fun invoke(bannerType: BannerType) {
        bannerType.handleBannerType()
    }

    private fun BannerType.handleBannerType() {

        if (this == BannerType.NEGATIVE_BANNER) {
            RegistrationTrackingAnalyticV2.log(ThirdPartyWelcomeBackPageEvents.WrongPasswordErrorMessageDismiss)
        }

        // Runs for every banner type, calling onDismiss before the banner is hidden.
        onBannerClicked(this)
    }

    /**
     * The banner type is ignored.
     */
    fun onBannerClicked(type: BannerType) {
        onDismiss()
        bannerState.hide()
    }

    fun handleBannerHide(type: BannerType) = onBannerClicked(type)
}
