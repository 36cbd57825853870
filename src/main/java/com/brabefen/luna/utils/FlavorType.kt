package com.brabefen.luna.utils

/* Helper type for adjusting logic based on the flavor of the app */
enum class FlavorType {
    /**
     * The app's flavor is read through BuildConfig.FLAVOR_TYPE. isChinaApp groups both China
     * flavors with PANPAN.
     */
    YALE,
    GATEMAN,
    YALE_CHINA,
    GATEMAN_CHINA,
    PANPAN
}
