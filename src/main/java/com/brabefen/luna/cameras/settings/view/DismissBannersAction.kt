/*
 * No-argument callback that hands both banner visibility states to dismissBanners each time it is
 * invoked.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.compose.runtime.MutableState

private class DismissBannersAction(
    private val bannerState: MutableState<Boolean>,
    private val secondaryBannerState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        dismissBanners(bannerState, secondaryBannerState)
    }

}
