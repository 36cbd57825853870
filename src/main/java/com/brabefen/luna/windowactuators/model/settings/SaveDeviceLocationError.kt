/*
 * Singleton Throwable cases for failing to save a device location.
 */
package com.brabefen.luna.windowactuators.model.settings

sealed class SaveDeviceLocationError : Throwable() {
    object WrongIdError : SaveDeviceLocationError()
    object SaveLocationError : SaveDeviceLocationError()
}
