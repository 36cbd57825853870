package com.brabefen.luna.cameras.settings.view

/**
 * Can be passed wherever an (Int) -> String slider label formatter is expected.
 */
object EagleSettingSliderLabel : (Int) -> String {
    override fun invoke(value: Int): String = formatValue(value)

    // Preview label: always shows the same fixed value
    private fun formatValue(value: Int): String = "5"
}
