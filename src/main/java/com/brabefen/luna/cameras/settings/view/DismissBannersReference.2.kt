package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.MutableState

/**
 * Clears both banners through the extension call, with no model request attached.
 */
internal class DismissBannersReference(
    private val failureBanner: MutableState<Boolean>,
    private val positiveBanner: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        failureBanner.dismissBanners(positiveBanner)
    }
}
