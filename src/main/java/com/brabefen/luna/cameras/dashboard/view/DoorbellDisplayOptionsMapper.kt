/*
 * Maps a doorbell to its camera display options by delegating to getCameraDisplayOptions with the
 * second argument fixed to false.
 */
package com.brabefen.luna.cameras.dashboard.view

import com.brabefen.luna.cameras.components.CameraDisplayOptions
import com.brabefen.luna.model.doorbell.Doorbell

object DoorbellDisplayOptionsMapper: (Doorbell) -> CameraDisplayOptions {
    override fun invoke(doorbell: Doorbell): CameraDisplayOptions {
        return getCameraDisplayOptions(doorbell, false)
    }
}
