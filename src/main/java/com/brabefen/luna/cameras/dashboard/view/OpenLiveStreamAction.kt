/*
 * Opens the live-stream screen for a tapped doorbell with a slide-in-from-right transition. It
 * first asks the view model to wake the camera. It then starts the activity with the doorbell ID,
 * the house ID and the current time.
 */
package com.brabefen.luna.cameras.dashboard.view

import android.app.ActivityOptions
import android.content.Context

import com.brabefen.luna.R
import com.brabefen.luna.cameras.dashboard.viewmodel.CameraDashboardViewModel
import com.brabefen.luna.cameras.livestream.CameraLiveStreamActivity
import com.brabefen.luna.model.doorbell.Doorbell

class OpenLiveStreamAction(private val context: Context, private val model: CameraDashboardViewModel): (Doorbell) -> Unit {
    override fun invoke(doorbell: Doorbell) {
        val options = ActivityOptions
            .makeCustomAnimation(
                context,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            ).toBundle()
        // The wakeup request is sent before the activity is started.
        model.sendCameraWakeup(doorbell.getID())
        context.startActivity(
            CameraLiveStreamActivity.createIntent(
                context,
                doorbell.getID(),
                doorbell.houseID,
                System.currentTimeMillis()
            ), options
        )
    }
}
