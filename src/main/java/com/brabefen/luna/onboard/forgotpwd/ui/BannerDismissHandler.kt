/*
 * Combines an optional dismiss callback and a required action into a banner handler. It runs
 * dismiss first, if present, then the action, whatever the banner type.
 */
package com.brabefen.luna.onboard.forgotpwd.ui

import com.pelnetro.design.composables.banner.BannerType

class BannerDismissHandler(
    private val onDismiss: (() -> Unit)?,
    private val onAction: () -> Unit,
) : (BannerType) -> Unit {
    override operator fun invoke(bannerType: BannerType) {
        if (onDismiss != null) {
            onDismiss()
        }
        onAction()
    }
}
