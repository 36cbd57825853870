/*
 * Adapts an optional no-argument callback into a banner-type handler that ignores the banner type.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import com.pelnetro.design.composables.banner.BannerType

class BannerDismissAction(val onDismiss: (() -> Unit)?) : Function1<BannerType, Unit> {
    override fun invoke(bannerType: BannerType) {
        onDismiss?.invoke()
    }
}
