/*
 * Fetches device resource responses from the backend in three ways: a direct suspend call, a
 * cached suspend call, and an RxJava call that reports into LiveData. Requests are keyed by host
 * hardware id, universal device id or serial number. Both cached paths share the mutable `map`:
 * they check it before any request and store each successful response under the first non-null
 * identifier. Rx subscriptions are collected in one CompositeDisposable that clearDisposable
 * disposes. After that, any subscription added to it is disposed at once.
 */
package com.brabefen.luna.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brabefen.luna.model.deviceResourceModel.DeviceResourcesResponse
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class DeviceResourceRepository {
    private val apiClientWrapper: BrabeFenAPIClientWrapper =
        BrabeFenAPIClientWrapper(
            BrabeFenUtils.getBrabeFenAPI(),
        )
    val apiClient: BrabeFenAPIClientWrapper get() = apiClientWrapper
    private val disposables: CompositeDisposable = CompositeDisposable()

    // Responses cached by the identifier used to request them
    var map: MutableMap<String, DeviceResourcesResponse> = mutableMapOf()

    fun clearDisposable() {
        disposables.dispose()
    }

    suspend fun getDeviceResources(
        serialNumber: String,
    ): AuResult<DeviceResourcesResponse> {
        return apiClientWrapper.getDeviceResourcesWithSerialNumber(serialNumber)
    }

    suspend fun getDeviceResourcesCoroutine(
        universalDeviceId: String?,
        serialNumber: String?,
        hostHardwareId: String?,
        withRegistrationSteps: Boolean = false,
    ): AuResult<DeviceResourcesResponse> {
        // Returns a failure without making a request when no identifier is a non-empty string.
        if (universalDeviceId.isNullOrEmpty() && serialNumber.isNullOrEmpty() && hostHardwareId.isNullOrEmpty()) {
            return AuResult.Failure(IllegalArgumentException("UD_ID and SerialNumber are both null"))
        }
        // `?:` skips only nulls, so an empty but non-null hardware id still wins over a non-empty
        // universal id or serial.
        val key = hostHardwareId ?: universalDeviceId ?: serialNumber
        val cached = key?.let { map[it] }
        // A cached entry is reused unless registration steps were requested and it has none. In
        // that case the response is fetched again and overwrites the entry.
        if (cached != null && (!withRegistrationSteps || !cached.registrationSteps.isNullOrEmpty())) {
            return AuResult.Success(cached)
        }
        return try {
            // Any exception from the call becomes a Failure, and only successful responses reach
            // the cache.
            val response = apiClientWrapper.getDeviceResources(universalDeviceId, serialNumber, hostHardwareId, withRegistrationSteps)
            key?.let { map[it] = response }
            AuResult.Success(response)
        } catch (e: Exception) {
            AuResult.Failure(e)
        }
    }

    fun getDeviceResourcesRx(
        udId: String?,
        serialNumber: String?,
    ): LiveData<AuResult<DeviceResourcesResponse>> {
        // LiveData.value may only be set on the main thread, so the synchronous early returns
        // below require callers on the main thread.
        val data = MutableLiveData<AuResult<DeviceResourcesResponse>>()
        if (udId.isNullOrEmpty() && serialNumber.isNullOrEmpty()) {
            data.value = AuResult.Failure(IllegalArgumentException("udID and serialNumber are both null "))
            return data
        }
        // This key prefers udId over serial and, unlike the coroutine path, ignores host hardware
        // ids.
        val key = udId ?: serialNumber
        key?.let {
            map[key]?.let {
                // A cache hit is delivered immediately, with no network call.
                data.value = AuResult.Success(it)
                return data
            }
        }
        // The request runs on the io scheduler, and the callbacks run on the main thread so they
        // are allowed to set the LiveData value.
        val disposable =
            BrabeFenAPIClient.getDeviceResources(udId, serialNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        data.value = AuResult.Success(response)
                        key?.let {
                            map[key] = response
                        }
                    },
                    {
                        data.value = AuResult.Failure(it)
                    },
                )
        // The subscription is tracked so that clearDisposable can cancel a pending request.
        disposables.add(disposable)
        return data
    }

    @Throws(Exception::class)
    suspend fun getDeviceResourcesWithCalibrationSteps(
        serialNumber: String,
    ): AuResult<DeviceResourcesResponse> {
        // Goes straight to the wrapper with the flag set to true, bypassing the cache.
        return apiClientWrapper.getDeviceResources(
            serialNumber,
            true,
        )
    }
}
