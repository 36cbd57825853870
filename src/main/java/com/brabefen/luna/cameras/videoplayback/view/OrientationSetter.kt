/*
 * Adapts an Activity into an (Int) -> Unit callback that sets its requested screen orientation.
 */
package com.brabefen.luna.cameras.videoplayback.view

import android.app.Activity

class OrientationSetter(private val activity: Activity) : (Int) -> Unit {
    override fun invoke(orientation: Int) {
        activity.requestedOrientation = orientation
    }
}
