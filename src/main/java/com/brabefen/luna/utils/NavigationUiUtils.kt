@file:JvmName("NavigationUiUtils")

package com.brabefen.luna.utils

import android.app.Activity
import androidx.navigation.ui.AppBarConfiguration

/**
 * Returning true tells the up-navigation fallback the event was handled.
 */
fun finishActivity(activity: Activity): Boolean {
    activity.finish()
    return true
}

/**
 * Builds an [AppBarConfiguration] whose fallback for navigating up finishes the given activity.
 */
fun handleBackPress(activity: Activity): AppBarConfiguration{
    return AppBarConfiguration.Builder()
        .setFallbackOnNavigateUpListener {
            finishActivity(activity)
        }.build()
}
