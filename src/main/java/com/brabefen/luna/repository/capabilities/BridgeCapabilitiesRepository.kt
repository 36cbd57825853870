/*
 * Keeps bridge capability records in an in-memory map backed by a DAO table, and fills gaps from
 * the device-capabilities API. getBridgeCapabilities checks the map first; on a miss it calls
 * getBridgeCapabilitiesAndUpdate, which fetches through fetchCapabilities, wraps the response in
 * an entity and hands it to upsertCapabilities to save and reload into the map. A null entity goes
 * instead to deleteBridgeCapabilities, which drops the entry from both stores. Errors come back as
 * AuResult.Failure values rather than thrown exceptions, and getBridgeCapabilitiesRx exposes the
 * lookup as an RxJava Single.
 */
package com.brabefen.luna.repository.capabilities

import com.brabefen.luna.database.devices.deviceCapabilities.BridgeCapabilitiesDao
import com.brabefen.luna.database.devices.deviceCapabilities.BridgeCapabilitiesEntity
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.response.deviceCapabilities.BridgeCapabilitiesResponse
import com.brabefen.luna.model.capability.response.deviceCapabilities.DeviceCapabilitiesResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.LinkedHashMap
import javax.inject.Inject

class BridgeCapabilitiesRepository @Inject constructor(private val dao: BridgeCapabilitiesDao,
                                                       private val apiClient: BrabeFenAPIClientWrapper)

{

    companion object {
        private val log = LoggerFactory.getLogger(BridgeCapabilitiesRepository::class.simpleName)
        val LOG: Logger
            get() = log

        /**
         * Sent as the device type in every capability request, so the server answers with its
         * bridge section.
         */
        const val BRIDGE_IDENTIFIER = "bridge"
    }

    // Use a lazy delegate to load the cache once upon first access.
    // TODO: unit test Repository with both local cache usage and without
    val cache: MutableMap<String, BridgeCapabilitiesEntity> by lazy {
        // The first read of cache runs this DAO query once, keyed by serial number; if two rows
        // share a serial, the later one overwrites the earlier, and LinkedHashMap keeps the DAO's
        // order.
        dao.getAllBridgeCapabilities().associateByTo(LinkedHashMap()) { it.bridgeSerialNumber }
    }

    suspend fun fetchCapabilities(bridgeSerialNumber: String): AuResult<BridgeCapabilitiesResponse> {
        val input = CapabilitiesInput(deviceType = BRIDGE_IDENTIFIER, serialNumber = bridgeSerialNumber)
        return when (val apiResult = apiClient.getDeviceCapabilitiesSuspended(input = input)) {
            is ApiSuccessResponse -> {
                // The cast assumes the success body is a DeviceCapabilitiesResponse; any other
                // body type throws ClassCastException here rather than producing a Failure.
                val apiResponseBody = apiResult.body as DeviceCapabilitiesResponse
                val bridgeCapabilitiesResponse = apiResponseBody.bridge
                if (bridgeCapabilitiesResponse != null) {
                    AuResult.Success(bridgeCapabilitiesResponse)
                } else {
                    AuResult.Failure(Error("bridgeCapabilitiesResponse is null from Server "))
                }
            }
            is ApiErrorResponse -> AuResult.Failure(Throwable(apiResult.error.localizedMessage))
            is ApiEmptyResponse -> AuResult.Failure(Throwable("apiResult is Empty "))
        }
    }

    suspend fun upsertCapabilities(bridgeCapabilitiesEntity: BridgeCapabilitiesEntity?, bridgeSerialNumber: String)
    {
        if(bridgeCapabilitiesEntity == null)
        {
            //Capability is null , remove it from cache and local database
            deleteBridgeCapabilities(bridgeSerialNumber)
        }
        else
        {
            //Capability is not null , update database and cache
            dao.saveBridgeCapabilities(bridgeCapabilitiesEntity)
            // The cache is filled from the row read back after saving, not from the argument, so
            // it mirrors what the DAO stored; if that read returns null the cache keeps its
            // previous entry.
            dao.getBridgeCapabilities(bridgeSerialNumber)?.let { cache[bridgeSerialNumber] = it }
        }
    }

    suspend fun deleteBridgeCapabilities(bridgeSerialNumber: String) {
        // filterKeys copies the matches into a new map, so removing from cache inside the loop
        // does not disturb iteration; keys are unique, so at most one entry matches, and a serial
        // missing from the cache deletes nothing from the database either.
        val cacheToDelete = cache.filterKeys{ it == bridgeSerialNumber }

        cacheToDelete.forEach {
            cache.remove(it.key)
            dao.deleteBridgeCapabilities(it.value)
        }
    }

    suspend fun getBridgeCapabilities(bridgeSerialNumber: String?): AuResult<BridgeCapabilitiesEntity> {
        //Guard Bridge Serial Number
        if(bridgeSerialNumber == null)
            return AuResult.Failure(IllegalArgumentException("bridge Serial Number is null "))

        // Empty serials fail the same way as null ones, before the cache or network is touched.
        if(bridgeSerialNumber.isEmpty())
            return AuResult.Failure(IllegalArgumentException("bridge Serial Number is null "))

        //Check cache if does not contain capability , fetch once from API
        if(!cache.containsKey(bridgeSerialNumber))
        {
            // A miss makes one API call; Success only means the upsert ran, so the entity is read
            // back from the cache, where upsertCapabilities put it.
            when(val result = getBridgeCapabilitiesAndUpdate(bridgeSerialNumber))
            {
                is AuResult.Success ->{
                    val capabilitiesEntity = cache[bridgeSerialNumber]
                    return if(capabilitiesEntity != null)
                        AuResult.Success(capabilitiesEntity)
                    else
                        AuResult.Failure(IllegalStateException("API update success,but local database do not have capability"))
                }//Update cache success

                is AuResult.Failure -> return AuResult.Failure(result.error)
            }
        }
        else
        {
            //Cache contain device capability
            val capabilitiesEntity = cache[bridgeSerialNumber]
            return if(capabilitiesEntity != null)
                AuResult.Success(capabilitiesEntity)
            else
                AuResult.Failure(IllegalArgumentException("cache not contain $bridgeSerialNumber"))
        }
    }

    suspend fun getBridgeCapabilitiesAndUpdate(bridgeSerialNumber: String): AuResult<Unit> {
        val apiResponse = when (val apiResult = fetchCapabilities(bridgeSerialNumber = bridgeSerialNumber)) {
            is AuResult.Success -> {
                apiResult.value
            }
            is AuResult.Failure -> {
                //update capabilities fail
                return AuResult.Failure(Throwable("Bridge Capabilities is null due to " + apiResult.error.localizedMessage))
            }
        }

        LOG.info("$bridgeSerialNumber update success")
        //Update Cache and Local Database
        val newCapability = BridgeCapabilitiesEntity(bridgeSerialNumber = bridgeSerialNumber, bridgeCapabilitiesResponse = apiResponse)
        // The entity is never null here, so upsertCapabilities always takes its save-and-reload
        // branch.
        upsertCapabilities(newCapability , bridgeSerialNumber)
        return AuResult.Success(Unit)

    }

    /**
     * rxSingle starts the suspend lookup on subscription; a Failure result still arrives through
     * onSuccess as a value, not through onError.
     */
    fun getBridgeCapabilitiesRx(bridgeSerialNumber: String?): Single<AuResult<BridgeCapabilitiesEntity>> = rxSingle {
        getBridgeCapabilities(bridgeSerialNumber)
    }
}
