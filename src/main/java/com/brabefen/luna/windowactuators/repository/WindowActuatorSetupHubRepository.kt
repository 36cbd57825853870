/*
 * Moves window-actuator hub setup calls onto a coroutine dispatcher, so callers can simply
 * suspend. Each method passes its arguments unchanged to the API client wrapper and returns the
 * wrapper's AuResult as is, without mapping or logging.
 */
package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.model.AddHouseLocationRequest
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class WindowActuatorSetupHubRepository @Inject constructor(
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val apiClientWrapper: BrabeFenAPIClientWrapper
) {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorSetupHubRepository::class.simpleName)
    }

    /**
     * The AuResult<Unit> carries no data, so only its outcome tells the caller about the hub's
     * registration.
     */
    suspend fun getRegistrableWindowActuatorHub(hubId: String): AuResult<Unit> {
        val result = withContext(dispatcher) {
            apiClientWrapper.checkDeviceRegistration(hubId)
        }

        return result
    }

    /**
     * The request and houseId are passed to the wrapper as separate arguments.
     */
    suspend fun waCreateNewLocation(request: AddHouseLocationRequest, houseId: String): AuResult<UniversalDeviceLocation> {
        val result = withContext(dispatcher) {
            apiClientWrapper.createLocationInHouse(request, houseId)
        }

        return result
    }

    suspend fun waGetLocationsInHouse(houseId: String): AuResult<List<UniversalDeviceLocation>> {
        val result = withContext(dispatcher) {
            apiClientWrapper.getLocationsInHouse(houseId)
        }

        return result
    }
}
