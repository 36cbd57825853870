/*
 * Contract for fetching a device's capabilities remotely, as a Single or a suspending AuResult,
 * and for attaching them to a host hardware record.
 */
package com.brabefen.luna.framework

import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single

interface Remote<T : Any> {
    fun updateHostHardwareInfo(hostHardwareID: String, capabilities: T)
    fun getDeviceCapabilities(capabilitiesInput: CapabilitiesInput): Single<T>
    suspend fun getDeviceCapabilitiesCoroutine(capabilitiesInput: CapabilitiesInput): AuResult<T>
}
