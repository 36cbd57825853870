/*
 * Caches window actuators per systemId in a concurrent in-memory map backed by a database DAO, and
 * refreshes them from the server API. At construction a background IO coroutine loads every stored
 * row into the map without blocking, so reads made before it finishes can see an empty cache.
 * getWindowActuatorList serves the cache when the systemId key exists and otherwise calls
 * getWindowActuatorAndUpdate. That method converts the server response, stamps the systemId and
 * passes the list to saveActuators, which replaces both the database rows and the cached set. Each
 * delete method clears the map first, then the database.
 */
package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.database.windowactuator.WindowActuatorActuatorDao
import com.brabefen.luna.database.windowactuator.WindowActuatorActuatorEntity
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class WindowActuatorActuatorRepository @Inject constructor(
    private val dao: WindowActuatorActuatorDao,
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
) {
    companion object {
        val LOG: Logger =
            LoggerFactory.getLogger(WindowActuatorActuatorRepository::class.simpleName)
    }

    // Map of systemId to set of window actuators
    private val actuatorsBySystemId: MutableMap<String, HashSet<WindowActuatorActuator>> =  ConcurrentHashMap<String,HashSet<WindowActuatorActuator>>()


    init {
        GlobalScope.launch(Dispatchers.IO) {
            //get from db
            dao.getAllWindowActuators()?.groupBy { it.systemId }?.forEach { (entitySystemId, entities) ->
                actuatorsBySystemId.putIfAbsent(
                    entitySystemId,
                    entities.mapTo(HashSet()) { WindowActuatorActuator(it) }
                )
            }
        }
    }

    suspend fun saveActuators(windowActuatorList: List<WindowActuatorActuator>, systemId: String) {
        // An empty list counts as "no actuators" and wipes this system from both the cache and the
        // database.
        if (windowActuatorList.isEmpty()) {
            deleteWindowActuator(systemId)
        } else {
            dao.deleteWindowActuatorBySystemId(systemId)
            // Also removes rows with these actuatorIds stored under any systemId, so the insert
            // below leaves one row per actuatorId.
            dao.deleteWindowActuatorListByActuatorId(windowActuatorList.map { it.actuatorId })
            // Clears in place; if the key is absent nothing happens here and the loop below
            // creates the set.
            actuatorsBySystemId[systemId]?.clear()
            dao.saveAllWindowActuator(windowActuatorList.map {
                WindowActuatorActuatorEntity(
                    it
                )
            })
            // The cache is rebuilt from what the database returns, not from the input list.
            dao.getWindowActuatorListBySystemId(systemId)?.let { actuatorList ->
                actuatorList.forEach {
                    // add returns a non-null Boolean, so the elvis branch runs only when no set
                    // exists: the first row creates and stores a one-element set, and later rows
                    // add to it.
                    actuatorsBySystemId[systemId]?.add( WindowActuatorActuator(it))?: hashSetOf(
                        WindowActuatorActuator(it)).let {actuatorsBySystemId[systemId] = it}

                }
            }

        }
    }

    suspend fun deleteWindowActuator(systemId: String) {
        // filter copies the map, so removing entries inside forEach cannot break the iteration.
        // The database rows are deleted whether or not this systemId was cached.
        actuatorsBySystemId.filter { it.key == systemId}
            .entries.forEach { entry ->
                actuatorsBySystemId.remove(entry.key)
            }
        dao.deleteWindowActuatorBySystemId(systemId)
    }


    suspend fun deleteWindowActuatorByActuatorId(actuatorId: String) {
        // The owning system is unknown here, so every cached set is searched.
        actuatorsBySystemId.values.forEach {
            it.removeIf { it.actuatorId == actuatorId }
        }
        dao.deleteWindowActuatorByActuatorId(actuatorId)
    }

    /**
     * Reads only the cache, across all systems, and returns the first match, or null when none
     * matches.
     */
    fun getActuatorFromDbBySerialNumber(serialNumber : String): WindowActuatorActuator? {
        return actuatorsBySystemId.values.flatten().firstOrNull { actuatorEntity ->
            actuatorEntity.serialNumber == serialNumber
        }
    }

    fun getActuatorsFromDB( systemId: String): List<WindowActuatorActuator>{
        // Returns a copy taken from the cache, or an empty list when the systemId is not cached.
        return (actuatorsBySystemId[systemId])?.toList() ?: listOf()
    }

    suspend fun getWindowActuatorAndUpdate(
        systemId: String,
    ): AuResult<List<WindowActuatorActuator>> {
        val deviceType = AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_WA)
        val result = brabeFenAPIClientWrapper.getWindowActuatorDevices(systemId, deviceType)

        return when (result) {
            is AuResult.Failure -> AuResult.Failure(result.error)
            is AuResult.Success -> {
                LOG.info("window actuator update success")

                // to store in the local phone db
                val saveResult = mutableListOf<WindowActuatorActuator>()
                // A null actuators field leaves saveResult empty, and saveActuators then deletes
                // this system's data.
                result.value.actuators?.let { restWindowActuatorList ->
                    restWindowActuatorList.forEach { response ->
                        WindowActuatorActuator(response).let {
                            it.systemId = systemId
                            saveResult.add(it)
                        }
                    }
                }
                saveActuators(saveResult, systemId)
                // Returns the converted list, not the set reloaded from the database.
                AuResult.Success(saveResult)
            }

        }

    }

    suspend fun getWindowActuatorList(systemId: String): AuResult<List<WindowActuatorActuator>> {
        // containsKey is true even for an empty cached set, so no refetch happens then; after
        // deleteWindowActuator removes the key, the next call fetches again.
        return if(actuatorsBySystemId.containsKey(systemId)){
            AuResult.Success(actuatorsBySystemId[systemId]?.toList() ?: listOf())
        }else{
            when(val result = getWindowActuatorAndUpdate(systemId)){
                is AuResult.Success -> {
                    AuResult.Success(actuatorsBySystemId[systemId]?.toList() ?: listOf())
                }
                is AuResult.Failure -> result
            }
        }
    }
}
