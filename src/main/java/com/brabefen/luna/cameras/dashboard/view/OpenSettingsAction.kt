/*
 * Opens the camera settings screen for a doorbell, using the same right-to-left slide animation as
 * the live-stream action.
 */
package com.brabefen.luna.cameras.dashboard.view

import android.app.ActivityOptions
import android.content.Context

import com.brabefen.luna.R
import com.brabefen.luna.cameras.settings.CameraSettingsActivity
import com.brabefen.luna.model.doorbell.Doorbell

class OpenSettingsAction(private val context: Context): (Doorbell) -> Unit {
    override fun invoke(doorbell: Doorbell) {
        // The animation bundle is passed only as start options and leaves the intent unchanged.
        val options = ActivityOptions
            .makeCustomAnimation(
                context,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            ).toBundle()
        context.startActivity(
            CameraSettingsActivity.createIntent(context, doorbell),
            options
        )
    }
}
