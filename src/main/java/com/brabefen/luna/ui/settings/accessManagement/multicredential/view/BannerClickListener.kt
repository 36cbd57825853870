/*
 * Routes a banner tap to one of two callbacks according to the banner's type.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import com.pelnetro.design.composables.banner.BannerType

data class BannerClickListener(
    private val onPositiveClick: () -> Unit,
    private val onNegativeClick: () -> Unit
) : (BannerType) -> Unit {
    override fun invoke(bannerType: BannerType) {
        // Banner types other than positive and negative fall to the empty else branch and do
        // nothing.
        when (bannerType) {
            BannerType.POSITIVE_BANNER -> onPositiveClick()
            BannerType.NEGATIVE_BANNER -> onNegativeClick()
            else -> { /* Intentionally Blank */
            }
        }
    }
}
