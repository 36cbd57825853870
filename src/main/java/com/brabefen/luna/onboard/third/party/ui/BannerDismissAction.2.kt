package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.banner.BannerType

internal class BannerDismissAction(
    private val onEmailDialogShown: (Boolean) -> Unit,
    private val onAgreeShown: (Boolean) -> Unit,
    private val bannerState: BannerState,
) {

    /**
     * Clears both the email and agree flags before hiding the banner.
     */
    fun handleBannerHide(type: BannerType) {
        onEmailDialogShown(false)
        onAgreeShown(false)
        bannerState.hide()
    }
}
