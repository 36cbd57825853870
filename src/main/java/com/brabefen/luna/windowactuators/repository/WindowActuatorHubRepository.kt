/*
 * Keeps an in-memory cache of window actuator hubs keyed by system id, backed by a DAO and
 * refreshed from a remote API. The constructor starts a background load of every stored hub into
 * the cache. Reads check the cache first. On a miss, getWindowActuatorHub calls
 * getWindowActuatorHubAndUpdate, which fetches from the API, persists through saveHub and then
 * rereads the cache. saveHub with a null hub deletes both the row and the cache entry.
 */
package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.database.windowactuator.WindowActuatorHubDao
import com.brabefen.luna.database.windowactuator.WindowActuatorHubEntity
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class WindowActuatorHubRepository @Inject constructor(
        dao: WindowActuatorHubDao,
        private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorHubRepository::class.simpleName)
    }
    private val windowActuatorHubDao: WindowActuatorHubDao = dao
    /**
     * A concurrent map because the init coroutine writes on the IO dispatcher while callers may
     * read or write from other threads.
     */
    private val hubsBySystemId: MutableMap<String, WindowActuatorHub> = ConcurrentHashMap()

    init {
        // Runs on GlobalScope, so the constructor returns before the cache is filled. A read made
        // earlier sees a partial cache and falls through to the API.
        GlobalScope.launch(Dispatchers.IO) {
            val hubs = windowActuatorHubDao.getAllWindowActuatorHubs()
            hubs.forEach {
                // putIfAbsent keeps any entry that saveHub wrote before this load reached that
                // system id.
                hubsBySystemId.putIfAbsent(it.systemId, WindowActuatorHub(it))
            }
        }
    }

    @Throws
    suspend fun saveHub(windowActuatorHub: WindowActuatorHub?, systemId: String) {
        if (windowActuatorHub == null) {
            //delete
            deleteWindowActuatorHub(systemId)
        } else {
            //save
            val entity = WindowActuatorHubEntity(windowActuatorHub)
            windowActuatorHubDao.saveWindowActuatorHub(entity)
            //update local data
            val updatedEntity = windowActuatorHubDao.getWindowActuatorHubBySystemId(systemId)
            if (updatedEntity != null) {
                hubsBySystemId[systemId] = WindowActuatorHub(updatedEntity)
            } else {
                hubsBySystemId[systemId] = windowActuatorHub
            }
        }
    }

    suspend fun deleteWindowActuatorHub(systemId: String) {
        // filter returns a new map, so removing keys while looping does not change the map being
        // iterated. The database row is deleted whether or not this systemId was cached.
        hubsBySystemId.filter { (key, _) -> key == systemId }.forEach { (key, _) ->
            hubsBySystemId.remove(key)
        }
        windowActuatorHubDao.deleteWindowActuatorHubBySystemId(systemId)
    }

    /**
     * Reads only the in-memory cache, not the DAO, and returns null for an uncached system id.
     */
    fun getHubFromDB(systemId: String) = if (hubsBySystemId.containsKey(systemId)) hubsBySystemId[systemId] else null
    /**
     * Linear scan of cached hubs; if several share a serial number, the first in map iteration
     * order wins.
     */
    fun getHubFromDbBySerialNumber(serialNumber: String) = hubsBySystemId.values.firstOrNull { it.serialNumber == serialNumber }

    @Throws
    suspend fun getWindowActuatorHub(systemId: String): AuResult<WindowActuatorHub> {
        //check local cache data
        if (hubsBySystemId.containsKey(systemId)) {
            // If the entry is removed between the containsKey check and this read, the lookup
            // yields null and a Failure is returned instead of calling the API.
            hubsBySystemId[systemId]?.let { return AuResult.Success(it) }
                    ?: return AuResult.Failure(IllegalArgumentException("cache window actuator hub not contain"))
        }

        return when (val apiResult: AuResult<WindowActuatorHub> = getWindowActuatorHubAndUpdate(systemId)) {
            is AuResult.Success -> {
                // Ignores the hub in the API result and answers from the cache that saveHub just
                // filled.
                hubsBySystemId[systemId]?.let { AuResult.Success(it) }
                        ?: return  AuResult.Failure(IllegalStateException("API update success,but local database do not have entity"))
            }
            is AuResult.Failure -> {
                return apiResult
            }
        }

    }

    suspend fun getWindowActuatorHubAndUpdate(systemId: String): AuResult<WindowActuatorHub> {
        val serverType = AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_HUB)

        when(val result = brabeFenAPIClientWrapper.getWindowActuatorDevices(systemId, serverType)) {
            is AuResult.Success -> {
                LOG.info("window actuator hub update success")
                val windowActuatorHubs = result.value.hubs
                // Only the first hub in the response is used; any others are dropped.
                val hub = windowActuatorHubs?.firstOrNull()?.let {
                    WindowActuatorHub(it).apply {
                        this.systemId = systemId
                    }
                }
                hub?.systemId = systemId
                // When the response has no hubs, hub is null, so saveHub deletes the stored hub
                // for this system id before the Failure below is returned.
                saveHub(hub, systemId)

                return if (hub != null) {
                    AuResult.Success(hub)
                } else {
                    AuResult.Failure(Error("window actuator hub is null"))
                }
            }
            is AuResult.Failure -> {
                LOG.info("window actuator hub update failure")
                return AuResult.Failure(result.error)
            }
        }

    }
}
