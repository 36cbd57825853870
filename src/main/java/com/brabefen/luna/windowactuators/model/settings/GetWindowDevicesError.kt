/*
 * Singleton Throwable cases for failing to load window devices: network or other.
 */
package com.brabefen.luna.windowactuators.model.settings

sealed class GetWindowDevicesError : Throwable() {
    object NetworkError : GetWindowDevicesError()
    object OtherError : GetWindowDevicesError()
}
