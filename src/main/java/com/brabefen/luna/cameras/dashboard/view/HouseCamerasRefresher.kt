/*
 * A no-argument callback that asks the camera dashboard view model to reload its house cameras.
 */
package com.brabefen.luna.cameras.dashboard.view

import com.brabefen.luna.cameras.dashboard.viewmodel.CameraDashboardViewModel

class HouseCamerasRefresher(private val model: CameraDashboardViewModel): () -> Unit {
    override fun invoke() {
        model.updateHouseCameras()
    }
}
