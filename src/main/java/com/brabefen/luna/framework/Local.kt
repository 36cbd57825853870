/*
 * Storage contract for cached capabilities, read by device ID or by udID and serialID, and saved
 * and deleted by device ID.
 */
package com.brabefen.luna.framework

interface Local<T> {
    fun getDeviceCapabilities(deviceID: String?): T?
    fun getDeviceCapabilities(udID: String? = null, serialID: String? = null): T?
    fun saveDeviceCapabilities(deviceID: String, capabilities: T)
    fun deleteCapabilities(deviceID: String)
}
