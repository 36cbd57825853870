/*
 * Gets a device's capabilities from a local store and a remote source, with RxJava and coroutine
 * forms of each method. The update paths always go to the remote: they take the host hardware ID
 * out of the input, fetch, send the result to that host record and save it locally under the
 * device ID. The read paths call the remote only when the local lookup returns null. Implementers
 * supply only the two sources, and every method here is a default.
 */
package com.brabefen.luna.framework

import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.utils.AuResult
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await

interface CapabilitiesRepository<T : Any> {
    val remote: Remote<T>
    val local: Local<T>

    fun updateDeviceCapabilities(capabilitiesInput: CapabilitiesInput): Single<T> {
        val hardwareId = capabilitiesInput.hostHardwareID
        // The caller's input keeps this null after the call, so reusing the input sends no host ID
        // later.
        capabilitiesInput.hostHardwareID = null // Host update will be handled after remote returns
        return remote.getDeviceCapabilities(capabilitiesInput)
            .subscribeOn(Schedulers.io())
            .map { capabilities ->
                // Update the host hardware info with the fetched capabilities
                if (hardwareId != null) {
                    remote.updateHostHardwareInfo(hardwareId, capabilities)
                }
                // A null deviceID throws here, and the Single reports it as an error after the
                // host update has already run.
                local.saveDeviceCapabilities(capabilitiesInput.deviceID!!, capabilities)
                return@map capabilities
            }
    }

    suspend fun updateDeviceCapabilitiesCoroutine(capabilitiesInput: CapabilitiesInput): AuResult<T> {
        val hardwareId = capabilitiesInput.hostHardwareID
        capabilitiesInput.hostHardwareID = null // Host update will be handled after remote returns
        val capabilitiesRemote = remote.getDeviceCapabilitiesCoroutine(capabilitiesInput)

        return when (capabilitiesRemote) {
            is AuResult.Success -> {
                val capabilities = capabilitiesRemote.value

                // Update the host hardware info with the fetched capabilities
                if (hardwareId != null) {
                    remote.updateHostHardwareInfo(hardwareId, capabilities)
                }

                // Unlike the Rx version, a null deviceID skips the local save instead of failing.
                capabilitiesInput.deviceID?.let {
                    local.saveDeviceCapabilities(it, capabilities)
                }

                AuResult.Success(capabilities)
            }

            is AuResult.Failure -> capabilitiesRemote
        }
    }

    fun getAndUpdateDeviceCapabilities(capabilitiesInput: CapabilitiesInput): Single<T> {
        var capabilities = capabilitiesInput.deviceID?.let {
            local.getDeviceCapabilities(it)
        }
        if (capabilities == null) {
            capabilities = local.getDeviceCapabilities(capabilitiesInput.deviceID)
        }
        return if (capabilities == null) {
            updateDeviceCapabilities(capabilitiesInput)
        } else {
            Single.just(capabilities)
        }
    }

    fun getDeviceCapabilities(capabilitiesInput: CapabilitiesInput): Single<out T> {
        var capabilities = capabilitiesInput.deviceID?.let {
            local.getDeviceCapabilities(it)
        }
        if (capabilities == null) {
            capabilities = local.getDeviceCapabilities(capabilitiesInput.deviceID)
        }
        return if (capabilities == null) {
            // Unlike updateDeviceCapabilities, this result is not saved, and hostHardwareID stays
            // in the input passed to the remote.
            remote.getDeviceCapabilities(capabilitiesInput)
        } else {
            Single.just(capabilities)
        }
    }

    /**
     * await suspends until the Single emits, and rethrows its error as an exception.
     */
    suspend fun getDeviceCapabilitiesCoroutine(capabilitiesInput: CapabilitiesInput): T =
        getDeviceCapabilities(capabilitiesInput).await()

}
