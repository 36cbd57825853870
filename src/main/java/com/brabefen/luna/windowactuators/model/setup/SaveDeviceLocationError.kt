/*
 * The two singleton failure cases for saving a device location.
 */
package com.brabefen.luna.windowactuators.model.setup

sealed class SaveDeviceLocationError: Throwable() {
    object WrongIdError: SaveDeviceLocationError()
    object SaveLocationError: SaveDeviceLocationError()
}
