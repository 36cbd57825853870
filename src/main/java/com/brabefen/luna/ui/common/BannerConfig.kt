package com.brabefen.luna.ui.common

import androidx.compose.ui.graphics.Color

/**
 * Configuration for banner components.
 * Controls the visual behavior and appearance of banners.
 */
data class BannerConfig(
    /**
     * Whether to show the left icon.
     */
    val showLeftIcon: Boolean,

    /**
     * Whether to show a right icon button.
     */
    val showRightIconButton: Boolean,

    /**
     * Whether to show a right text button.
     */
    val showRightTextButton: Boolean,

    /**
     * The status bar color.
     */
    val statusBarColor: Color
) {
    /**
     * Defaults show only the left icon, with no right buttons and a transparent status bar.
     * BannerState falls back to this when no config is given.
     */
    companion object {
        /**
         * Default configuration for banners.
         */
        fun defaults(
            showLeftIcon: Boolean = true,
            showRightIconButton: Boolean = false,
            showRightTextButton: Boolean = false,
            statusBarColor: Color = Color.Transparent
        ) = BannerConfig(
            showLeftIcon = showLeftIcon,
            showRightIconButton = showRightIconButton,
            showRightTextButton = showRightTextButton,
            statusBarColor = statusBarColor
        )
    }
}
