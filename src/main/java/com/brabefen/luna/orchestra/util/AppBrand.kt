package com.brabefen.luna.orchestra.util

/**
 * Brands an app can be built for.
 */

@Suppress("UNUSED")
enum class AppBrand {
    /**
     * Reordering these constants changes their ordinal values.
     */
    YALE,
    GATEMAN
}
