/*
 * Clears the shared banner state when a dismiss callback fires. As a (Boolean) -> Unit it can go
 * where a lambda is expected, and invoke forwards to clearBanner.
 */
package com.brabefen.luna.windowactuators.group.view

import androidx.compose.runtime.MutableState

import com.brabefen.luna.windowactuators.model.BannerState

class ClearBannerOnDismiss(private val bannerState: MutableState<BannerState>): (Boolean) -> Unit {

    override fun invoke(dismissed: Boolean) {
        clearBanner(dismissedState = dismissed)
    }

    // The banner is cleared regardless of the passed flag
    fun clearBanner(dismissedState: Boolean) {
        // NO_BANNER is the idle value that BannerState offers.
        bannerState.setBannerState(
            state = BannerState.NO_BANNER
        )
    }

}
