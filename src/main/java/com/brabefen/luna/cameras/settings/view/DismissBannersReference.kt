package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.MutableState

/**
 * Clears both banners, with no model request attached.
 */
internal class DismissBannersReference(
    private val failureBanner: MutableState<Boolean>,
    private val successBanner: MutableState<Boolean>
) : () -> Unit {
    /**
     * The failure banner is passed first and the success banner second.
     */
    override fun invoke() {
        dismissBanners(failureBanner, successBanner)
    }
}
