/*
 * Routes a tapped banner by its type. A positive banner only runs the positive callback and leaves
 * the banner showing. Any other type runs the other callback and then hides the shared banner.
 */
package com.brabefen.luna.onboard.login.ui

import com.brabefen.luna.ui.common.BannerState
import com.pelnetro.design.composables.banner.BannerType

class BannerActionHandler(
    private val onPositive: () -> Unit,
    private val onOther: () -> Unit,
    private val bannerState: BannerState,
) : (BannerType) -> Unit {
    override fun invoke(bannerType: BannerType) {
        when (bannerType) {
            BannerType.POSITIVE_BANNER -> {
                onPositive.invoke()
            }

            else -> {
                onOther.invoke()
                bannerState.hide()
            }
        }
    }

}
