/*
 * Slider value callback that discards every value it receives.
 */
package com.brabefen.luna.cameras.settings.view

object EagleSettingSliderValueCallback : (Int) -> Unit {
    override fun invoke(value: Int) = Unit
}
