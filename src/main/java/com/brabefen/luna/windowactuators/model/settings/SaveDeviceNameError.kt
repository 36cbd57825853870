/*
 * Singleton Throwable cases for failing to save a device name, including a duplicate name.
 */
package com.brabefen.luna.windowactuators.model.settings

sealed class SaveDeviceNameError : Throwable() {
    object DefaultError : SaveDeviceNameError()
    object DuplicateError : SaveDeviceNameError()
    object NetworkError : SaveDeviceNameError()
}
