/*
 * Classifies the current build flavor read from BuildConfig.
 */
package com.brabefen.luna.utils

import com.brabefen.luna.BuildConfig

/**
 * True for the two China flavors and PANPAN; identity comparison works because enum constants are
 * singletons.
 */
fun isChinaApp(): Boolean =
    BuildConfig.FLAVOR_TYPE === FlavorType.YALE_CHINA ||
        BuildConfig.FLAVOR_TYPE === FlavorType.GATEMAN_CHINA ||
        BuildConfig.FLAVOR_TYPE === FlavorType.PANPAN
val isYaleApp: Boolean
    get() = BuildConfig.FLAVOR_TYPE === FlavorType.YALE ||
        BuildConfig.FLAVOR_TYPE === FlavorType.YALE_CHINA
