package com.brabefen.luna.ui.settings.shabbatMode.enums

/**
 * Controls whether the view needs to be enabled, disabled or managed by value dependencies
 */
enum class ShabbatModeViewEnableState {
    /**
     * The view can always be static, should always be visible, and clickable
     */
    ALWAYS_ENABLED,
    /**
     * The view can internally manage its Enable state
     * The actual value is unimportant.
     * It relies on the parent to disable/enable it as needed.
     */
    SELF_MANAGED,
    /**
     * The view should not be reenable until Shabbat Mode is exited
     */
    DISABLED_IN_SHABBAT_MODE,
}
