package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.banner.BannerType

/**
 * Banner dismiss handler that runs the caller's onDismiss first, then hides the banner.
 */
class BannerDismissAction(private val onDismiss: () -> Unit, private val bannerState: BannerState) : (BannerType) -> Unit {
    override fun invoke(p1: BannerType) {
        onBannerClicked(p1)
    }

    /**
     * The banner type is ignored.
     */
    fun onBannerClicked(type: BannerType) {
        onDismiss()
        bannerState.hide()
    }
}
