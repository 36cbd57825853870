/*
 * Keeps window actuator remotes for each system id both in the database, through the DAO, and in
 * an in-memory map that a background coroutine fills from the database at construction. Reads are
 * answered from the map. Only getWindowActuatorRemote falls back to the server when a system id is
 * missing, and the fetched list then goes through replaceRemoteList, which rewrites the rows and
 * rebuilds the map entry from what the database returns. Every access to the map is wrapped in
 * synchronized on the map itself, so the init coroutine and callers on other threads do not
 * interleave changes.
 */
package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.database.windowactuator.WindowActuatorRemoteDao
import com.brabefen.luna.database.windowactuator.WindowActuatorRemoteEntity
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.windowactuators.model.WindowActuatorDevicesResponse
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class WindowActuatorRemoteRepository @Inject constructor(
    private val windowActuatorRemoteDao: WindowActuatorRemoteDao,
    private val apiClient: BrabeFenAPIClientWrapper
) {
    // Remotes grouped by system id
    private val remoteCache: MutableMap<String, HashSet<WindowActuatorRemote>> = mutableMapOf()

    init {
        // Fill the cache from the database in the background
        GlobalScope.launch(Dispatchers.IO) {
            windowActuatorRemoteDao.getAllWindowActuatorRemotes().groupBy { it.systemId }.forEach { (entitySystemId, entities) ->
                // A system id an update has already cached keeps its newer set.
                synchronized(remoteCache) { remoteCache.putIfAbsent(entitySystemId, entities.mapTo(HashSet()) { WindowActuatorRemote(it) }) }
            }
        }
    }

    /**
     * An empty list drops the system entirely, so the map loses the key rather than holding an
     * empty set.
     */
    internal suspend fun replaceRemoteList(remoteList: List<WindowActuatorRemote>, systemId: String) {
        if (remoteList.isEmpty()) {
            deleteWindowActuatorRemote(
                systemId
            )
        } else {
            // Every stored row for this system and every row whose remote id is in the new list
            // is deleted before the new list is saved.
            windowActuatorRemoteDao.deleteWindowActuatorRemoteBySystemId(systemId)
            // Rows with these remote ids are removed even when they are stored under a different
            // system id; only this system's map entry is touched here.
            windowActuatorRemoteDao.deleteWindowActuatorRemoteListByRemoteId(
                remoteList.map {
                    it.remoteId
                }
            )
            // If the key is absent this does nothing, and the loop below then creates the set with
            // put.
            synchronized(remoteCache) { remoteCache[systemId]?.clear() }

            windowActuatorRemoteDao.saveAllWindowActuatorRemote(remoteList.map { WindowActuatorRemoteEntity(it) }.toMutableList())

            // The map entry is rebuilt from the rows read back from the database, not from
            // remoteList, so it holds what was saved for this system id.
            windowActuatorRemoteDao.getWindowActuatorRemoteListBySystemId(
                systemId
            ).forEach {
                synchronized(remoteCache) {
                    // Example: with no entry for "s1", the first row puts a one-element set and
                    // each later row adds to that set.
                    remoteCache[systemId]?.add(WindowActuatorRemote(it)) ?: remoteCache.put(
                        systemId,
                        hashSetOf(WindowActuatorRemote(it))
                    )
                }
            }
        }
    }

    suspend fun deleteWindowActuatorRemote(systemId: String) {
        // The filtered copy makes removal during iteration possible; the database rows are deleted
        // whether or not the cache holds this system id.
        synchronized(remoteCache) { remoteCache.filter { it.key == systemId } }.forEach {
            synchronized(remoteCache) { remoteCache.remove(it.key) }
        }
        windowActuatorRemoteDao.deleteWindowActuatorRemoteBySystemId(systemId)
    }

    /**
     * Removes the remote from every system's set, so a remote id cached under two systems is
     * dropped from both; sets left empty stay as keys.
     */
    suspend fun deleteWindowActuatorRemoteByRemoteId(remoteId: String) {
        synchronized(remoteCache) {
            remoteCache.forEach { (_, remoteSet) ->
                remoteSet.removeIf { it.remoteId == remoteId }
            }
        }
        windowActuatorRemoteDao.deleteWindowActuatorRemoteByRemoteId(remoteId)
    }

    fun getRemoteFromDbBySerialNumber(serialNumber: String): WindowActuatorRemote? {
        // The flattened list is a snapshot taken under the lock, so the search runs without
        // holding it; it reads only the map and returns the first match or null.
        return synchronized(remoteCache) { remoteCache.values.flatten() }.firstOrNull {
            it.serialNumber == serialNumber
        }
    }

    /**
     * Returns a copy, so callers cannot change the cached set; an unknown system id gives an empty
     * list.
     */
    fun getRemoteListFromDb(systemId: String): List<WindowActuatorRemote> = synchronized(remoteCache) { if (remoteCache.containsKey(systemId)) remoteCache[systemId]?.toList() ?: emptyList() else emptyList() }

    suspend fun getWindowActuatorRemote(systemId: String): AuResult<List<WindowActuatorRemote>> =
        if (synchronized(remoteCache) { remoteCache.containsKey(systemId) }) {
            AuResult.Success(synchronized(remoteCache) { remoteCache[systemId]?.toList() } ?: emptyList())
        } else {
            getWindowActuatorRemoteAndUpdate(
                systemId
            ).let {
                // On success the answer is read back from the map; when the server returned no
                // remotes, replaceRemoteList removed the key and this yields an empty list.
                when (it) {
                    is AuResult.Success -> AuResult.Success(synchronized(remoteCache) { remoteCache[systemId]?.toList() } ?: emptyList())
                    is AuResult.Failure -> it
                }
            }
        }

    suspend fun getWindowActuatorRemoteAndUpdate(systemId: String): AuResult<List<WindowActuatorRemote>> {
        when (val result = apiClient.getWindowActuatorDevices(systemId, AAEDeviceType.toServerString(AAEDeviceType.WINDOW_ACTUATOR_REMOTE))) {
            is AuResult.Success<WindowActuatorDevicesResponse> -> {
                LOG.info("window actuator remote update success")
                val remoteList = arrayListOf<WindowActuatorRemote>()
                // A null remotes field is handled like an empty list, which removes the system's
                // stored remotes.
                result.value.remotes?.forEach {
                    WindowActuatorRemote(it).apply {
                        // Each remote is tagged with the requested system id so its row is saved
                        // under that system.
                        this.systemId = systemId
                        remoteList.add(this)
                    }
                }

                replaceRemoteList(
                    remoteList,
                    systemId
                )

                // Returns the list built from the server response, not the database read-back.
                return AuResult.Success(remoteList)
            }
            is AuResult.Failure -> {
                // The error is passed on, and the database and map stay unchanged.
                return AuResult.Failure(result.error)
            }
        }
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(WindowActuatorRemoteRepository::class.simpleName)
    }
}
