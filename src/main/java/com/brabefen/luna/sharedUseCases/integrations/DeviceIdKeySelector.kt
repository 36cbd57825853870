/*
 * Maps a device to its id, for use as a list item key.
 */
package com.brabefen.luna.sharedUseCases.integrations

import com.brabefen.luna.model.AAEDevice

object DeviceIdKeySelector : (AAEDevice) -> String {
    override fun invoke(device: AAEDevice): String = device.id
}
