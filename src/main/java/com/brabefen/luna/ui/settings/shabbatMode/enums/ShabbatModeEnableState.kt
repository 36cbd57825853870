package com.brabefen.luna.ui.settings.shabbatMode.enums

/**
 * The UI state of enablement for shabbat mode
 */
enum class ShabbatModeEnableState(
    val canEnableAllViews: Boolean
) {
    SHABBAT_MODE_NOT_SUPPORTED(true),
    /**
     * Only an active or unknown Shabbat Mode state stops views from being enabled.
     */
    SHABBAT_MODE_ACTIVE(false),
    SHABBAT_MODE_INACTIVE(true),
    SHABBAT_MODE_UNKNOWN(false)
}
