/*
 * Wraps a banner-dismiss callback so that dismissing a negative banner logs an analytics event
 * before the callback runs. Because the handler is itself a (BannerType) -> Unit, it can be passed
 * wherever that callback is expected.
 */
package com.brabefen.luna.onboard.registration.ui

import com.brabefen.luna.analytics.registration.RegistrationTrackingAnalyticV2
import com.brabefen.luna.analytics.registration.model.eventPage.ThirdPartyCreateAccountPageEvents
import com.pelnetro.design.composables.banner.BannerType

class BannerDismissHandler(
    private val onBannerDismiss: (BannerType) -> Unit,
) : (BannerType) -> Unit {
    fun dismissBanner(bannerType: BannerType) {
        // This is an identity check. Every other banner type skips the log and goes straight to
        // the callback.
        if (bannerType === BannerType.NEGATIVE_BANNER) {
            RegistrationTrackingAnalyticV2.log(
                ThirdPartyCreateAccountPageEvents.UnableToAuthenErrorMessageDismiss,
            )
        }
        onBannerDismiss(bannerType)
    }

    override fun invoke(bannerType: BannerType) = dismissBanner(bannerType)
}
