/*
 * Emits freshly fetched doorbell records whenever a status message arrives for any doorbell in the
 * current list. Each new list replaces the previous message subscription: mapLatest builds a
 * filtered message flow for it, and flatMapLatest cancels the old flow and collects the new one.
 * Each matching message's doorbellID is then looked up through the repository, which also stores
 * the result.
 */
package com.brabefen.luna.cameras.dashboard

import com.brabefen.luna.Injector
import com.brabefen.luna.model.doorbell.Doorbell
import com.brabefen.luna.repository.DoorbellRepository
import com.brabefen.luna.utils.valueOrNull
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class CameraStatusListener(
    val doorbellRepository: DoorbellRepository,
) {
    private val statusFilter = listOf("doorbell_settings_changed", "imagecapture")

    private fun camerasUpdatesFlow(cameras: List<Doorbell>): Flow<JsonObject> {
        return Injector.appEntryPoint.deviceOnlineHelperFactory().create()
            .allMessages(cameras)
            .filter {
                // Messages whose status is not in statusFilter are dropped here, before any fetch.
                it["status"].asString in statusFilter
            }
    }

    private suspend fun fetchDoorbell(doorbellID: String): Doorbell? {
        // A null result drops the message in mapNotNull below, so a failed lookup emits nothing. A
        // found doorbell is written back to the database before it is emitted.
        return doorbellRepository.getDoorbell(doorbellID).valueOrNull()?.also {
            doorbellRepository.writeToDBAsync(it)
        }
    }

    suspend fun camerasPubnubUpdateListener(cameras: Flow<List<Doorbell>>): Flow<Doorbell> {
        return cameras
            .mapLatest { list ->
                logger.debug("collected new camera list: {}", list.map { it.serial }.sorted())
                camerasUpdatesFlow(list)
                    .mapNotNull {
                        logger.debug("Camera pubnub trigger update: {}", it)
                        val doorbellId = it["doorbellID"].asString
                        fetchDoorbell(doorbellId)
                    }
            }
            .filterNotNull()
            .flatMapLatest { it }
    }

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(CameraStatusListener::class.java)
    }
}
