package com.brabefen.luna.utils

import com.brabefen.luna.model.intermediary.AppFeaturesModel

/** [debugValue] when the app runs in debug mode (the "debugmode" app feature), else [releaseValue]. */
fun <T> withDebugOption(releaseValue: T, debugValue: T): T =
    if (AppFeaturesModel.isDebugModeEnabled()) debugValue else releaseValue
