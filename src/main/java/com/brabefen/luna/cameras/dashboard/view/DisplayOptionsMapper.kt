package com.brabefen.luna.cameras.dashboard.view

import com.brabefen.luna.cameras.components.CameraDisplayOptions
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * A custom generic function type that maps a [Doorbell] to its camera display options.
 */
object DisplayOptionsMapper : (Doorbell) -> CameraDisplayOptions {
    /**
     * Passes true as the second argument to getCameraDisplayOptions for every doorbell.
     */
    override fun invoke(doorbell: Doorbell): CameraDisplayOptions =
        getCameraDisplayOptions(doorbell, true)
}
