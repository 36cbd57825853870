/*
 * Adapts a no-argument click action into a banner-click callback, ignoring which BannerType was
 * clicked.
 */
package com.brabefen.luna.ui.videostreaming

import com.pelnetro.design.composables.banner.BannerType

class BannerClickLambda(private val onClick: () -> Unit) : Function1<BannerType, Unit> {
  fun onBannerClicked(it: BannerType) {
    this.onClick.invoke()
  }

  override fun invoke(type: BannerType) {
    onBannerClicked(type)
  }
}
