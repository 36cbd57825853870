package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.MutableState

internal class DismissBannersReference(
    private val failureBanner: MutableState<Boolean>,
    private val successBanner: MutableState<Boolean>
) : () -> Unit {
    /**
     * The failure banner is the receiver and the success banner the argument.
     */
    override fun invoke() {
        failureBanner.dismissBanners(successBanner)
    }
}
