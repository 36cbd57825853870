/*
 * Keeps window actuator hub capabilities per serial number in a concurrent in-memory map that is
 * backed by a database table through the DAO and refreshed from the device capabilities API.
 * Construction starts a background load of every stored row into the map. update fetches from the
 * API and, on success, saves the row, reads it back and caches that copy. getLocalCapabilities
 * reads only the map, so it returns null until the load or an update has filled that serial
 * number. An API failure comes back as AuResult.Failure and leaves both the map and the table
 * untouched.
 */
package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.database.windowactuator.WindowActuatorHubCapabilitiesDao
import com.brabefen.luna.database.windowactuator.WindowActuatorHubCapabilitiesEntity
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.WindowActuatorHubCapabilities
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class WindowActuatorHubCapabilitiesRepository @Inject constructor(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val dao: WindowActuatorHubCapabilitiesDao,
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
) {

    // In-memory cache of hub capabilities keyed by serial number
    private val capabilitiesCache: MutableMap<String, WindowActuatorHubCapabilities> = ConcurrentHashMap()

    init {
        // This runs on the injected dispatcher, and the constructor returns before the load
        // finishes.
        GlobalScope.launch(dispatcher) {
            // Load all stored capabilities from the database into the cache, keeping any entry an
            // update has already cached
            dao.getAllCapabilities()?.forEach { capabilitiesCache.putIfAbsent(it.serialNumber, WindowActuatorHubCapabilities(it)) }
        }
    }

    private suspend fun fetchCapabilities(serialNumber: String): AuResult<WindowActuatorHubCapabilities> {
        // The request names the device type by the server string for WINDOW_ACTUATOR_HUB, together
        // with the requested serial number.
        val capabilitiesInput = CapabilitiesInput(deviceType = AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_HUB), serialNumber = serialNumber)
        return when (val response = brabeFenAPIClientWrapper.getDeviceCapabilitiesSuspended(capabilitiesInput)) {
            is ApiSuccessResponse -> {
                LOG.info("send api success - window actuator hub capabilities update success")
                // A success response whose body has no waHub part is turned into a Failure, so
                // update reports failure and caches nothing.
                response.body.waHub?.let {
                    val item = WindowActuatorHubCapabilities(it)
                    // The requested serial number is set on the item, so it is saved and cached
                    // under the key the caller asked for.
                    item.serialNumber = serialNumber
                    AuResult.Success(item)
                } ?: AuResult.Failure(Error("send api error - get window actuator hub capabilities null"))
            }
            is ApiErrorResponse -> AuResult.Failure(Throwable(response.error.localizedMessage))
            is ApiEmptyResponse -> AuResult.Failure(Throwable("send api empty - get window actuator hub capabilities"))
        }
    }

    private suspend fun saveLocalCapabilities(windowActuatorHubCapabilities: WindowActuatorHubCapabilities?, serialNumber: String) {
        // A null value clears the entry from both the cache and the table instead of saving.
        if (windowActuatorHubCapabilities == null) {
            deleteLocalCapabilities(serialNumber)
            return
        }
        dao.saveCapabilities(WindowActuatorHubCapabilitiesEntity(windowActuatorHubCapabilities))
        // Sync Data
        val capabilities = dao.getCapabilities(serialNumber)
        // Caching the row read back from the table keeps the map equal to what was stored; if that
        // read returns null, the fetched object is cached instead.
        if (capabilities != null) capabilitiesCache[serialNumber] = WindowActuatorHubCapabilities(capabilities) else capabilitiesCache[serialNumber] = windowActuatorHubCapabilities
    }

    suspend fun deleteLocalCapabilities(serialNumber: String) {
        // The database row is deleted whether or not the serial number is already in the cache.
        capabilitiesCache.filter {
            it.key == serialNumber
        }.forEach{
            capabilitiesCache.remove(it.key)
        }
        dao.deleteCapabilitiesBySerialNumber(serialNumber)
    }

    fun getLocalCapabilities(serialNumber: String): WindowActuatorHubCapabilities? {
        // The map is the only source here; this never queries the DAO or the API.
        return capabilitiesCache[serialNumber]
    }

    /**
     * Returns Success(Unit) only after the fetched capabilities have been saved and cached; on
     * failure it passes the fetch error through unchanged.
     */
    suspend fun update(serialNumber: String): AuResult<Unit> {
        return when (val result = fetchCapabilities(serialNumber)) {
            is AuResult.Success -> {
                LOG.info("window actuator hub capability update success")
                val windowActuatorHubCapabilities = result.value
                saveLocalCapabilities(windowActuatorHubCapabilities, serialNumber)
                AuResult.Success(Unit)
            }
            is AuResult.Failure -> {
                LOG.info("window actuator hub capability update failure")
                AuResult.Failure(result.error)
            }
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorHubCapabilitiesRepository::class.simpleName)
    }
}
