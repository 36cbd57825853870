/*
 * Wraps a dismiss callback as a banner-type handler: it runs the caller's callback first, then
 * hides the shared banner state.
 */
package com.brabefen.luna.onboard.common

import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.banner.BannerType

internal class BannerDismissAction(
    private val onDismiss: () -> Unit,
    private val bannerState: BannerState
) : (BannerType) -> Unit {
    override fun invoke(type: BannerType) {
        dismissBanner(type)
    }

    fun dismissBanner(type: BannerType) {
        onDismiss()
        bannerState.hide()
    }
}
