/*
 * Invoking it asks the activity's view model to restart the stream for the bound doorbell.
 */
package com.brabefen.luna.cameras.livestream

import com.brabefen.luna.model.doorbell.Doorbell

internal class RestartStreamAction(
    private val activity: IncomingVideoCallActivity,
    private val doorbell: Doorbell
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.restartStream(doorbell)
    }
}
