/*
 * Maps a device to its id string.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.model.AAEDevice

object DeviceIdExtractor : (AAEDevice) -> String {
    override fun invoke(camera: AAEDevice): String = camera.id
}
