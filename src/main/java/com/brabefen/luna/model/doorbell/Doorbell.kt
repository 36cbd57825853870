package com.brabefen.luna.model.doorbell

/**
 * True only for the three Eagle types; every other type is false.
 */
fun Doorbell.CameraType.isEagle(): Boolean =
    when (this) {
        Doorbell.CameraType.EagleOutdoor,
        Doorbell.CameraType.EagleIndoor,
        Doorbell.CameraType.EagleDoorbell,
        -> true
        else -> false
    }
