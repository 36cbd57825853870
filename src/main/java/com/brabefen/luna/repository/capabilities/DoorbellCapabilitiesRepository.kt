/*
 * Looks up a doorbell's capabilities by serial number through a memory map backed by the DAO,
 * falling back to the server when the serial is absent. A server result is wrapped in an entity,
 * saved through the DAO, then read back so the map holds the stored row. The map and the database
 * are shared state that every public method reads or changes. All outcomes come back as AuResult
 * values rather than thrown exceptions, and an Rx wrapper exposes the main lookup as a Single.
 */
package com.brabefen.luna.repository.capabilities

import com.brabefen.luna.database.devices.deviceCapabilities.doorbell.DoorbellCapabilitiesDao
import com.brabefen.luna.database.devices.deviceCapabilities.doorbell.DoorbellCapabilitiesEntity
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.response.deviceCapabilities.DoorbellCapabilitiesResponse
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import javax.inject.Inject

class DoorbellCapabilitiesRepository @Inject constructor(
    private val doorbellDao: DoorbellCapabilitiesDao,
    private val apiClient: BrabeFenAPIClientWrapper
) {
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(DoorbellCapabilitiesRepository::class.simpleName)
        const val Doorbell_IDENTIFIER = "doorbell"
    }

    /**
     * Filled on first access by reading every stored row once, keyed by serial number; if two rows
     * share a serial, the later one wins.
     */
    private val entityCache by lazy {
        doorbellDao.getAllDoorbellCapabilities().associateBy { it.doorbellSerialNumber }
            .toMutableMap()
    }

    /**
     * A success counts only when its doorbell field is non-null; error and empty responses become
     * Failures carrying just a message.
     */
    private suspend fun fetchCapabilitiesFromApi(doorbellSerialNumber: String):
            AuResult<DoorbellCapabilitiesResponse> {
        val apiResult = apiClient.getDeviceCapabilitiesSuspended(
            CapabilitiesInput(
                deviceType = Doorbell_IDENTIFIER, serialNumber = doorbellSerialNumber
            )
        )

        return when (apiResult) {
            is ApiSuccessResponse -> {
                val capabilities = apiResult.body.doorbell

                if (capabilities != null) {
                    AuResult.Success(capabilities)
                } else {
                    AuResult.Failure(Error("DoorbellCapabilitiesResponse is null from Server "))
                }
            }
            is ApiErrorResponse -> {
                AuResult.Failure(Throwable(apiResult.error.localizedMessage))
            }
            is ApiEmptyResponse -> {
                AuResult.Failure(Throwable("apiResult is Empty "))
            }
        }
    }

    private suspend fun updateCapabilities(
        doorbellCapabilitiesEntity: DoorbellCapabilitiesEntity?,
        doorbellSerialNumber: String
    ) {
        // A null entity means remove the capabilities for this serial instead of saving.
        if (doorbellCapabilitiesEntity == null) {
            deleteDoorbellCapabilities(doorbellSerialNumber)
            return
        }
        doorbellDao.saveDoorbellCapabilities(doorbellCapabilitiesEntity)

        // The row is read back from the DAO so the map holds what was stored; if that read returns
        // null, the map keeps its old value for this serial.
        doorbellDao.getDoorbellCapabilities(doorbellSerialNumber)?.let { entityCache[doorbellSerialNumber] = it }
    }

    suspend fun deleteDoorbellCapabilities(doorbellSerialNumber: String) {
        // filter builds a separate map first, so removing from entityCache inside forEach does not
        // change the map being iterated. A serial missing from the map is not deleted from the DAO
        // either.
        entityCache.filter { it.key == doorbellSerialNumber }.forEach {
            entityCache.remove(it.key)
            doorbellDao.deleteDoorbellCapabilities(it.value)
        }
    }


    //get Doorbell Capability from entity cache,if not exist,will fetch from api and then get from cache
    suspend fun getDoorbellCapabilities(doorbellSerialNumber: String?): AuResult<DoorbellCapabilitiesEntity> {

        if (doorbellSerialNumber == null) {
            return AuResult.Failure(IllegalArgumentException("Doorbell Serial Number is null "))
        }
        // An empty serial is rejected exactly like a null one, before any cache or network access.
        if (doorbellSerialNumber.isEmpty()) {
            return AuResult.Failure(IllegalArgumentException("Doorbell Serial Number is null "))
        }

        // A cache hit returns without any network call, so cached data is not refreshed here.
        if (entityCache.containsKey(doorbellSerialNumber)) {
            return entityCache[doorbellSerialNumber]?.let {
                AuResult.Success(it)
            } ?: AuResult.Failure(IllegalArgumentException("cache not contain $doorbellSerialNumber"))
        }

        // On a miss, refresh from the server, then answer from the map; a refresh Failure is
        // passed through unchanged.
        return when (val apiResult = getDoorbellCapabilitiesAndUpdate(doorbellSerialNumber)) {
            is AuResult.Success -> {
                // Reached when the save succeeded but the DAO read-back returned null, leaving the
                // map without this serial.
                entityCache[doorbellSerialNumber]?.let { AuResult.Success(it) } ?: run {
                    AuResult.Failure(IllegalStateException("API update success,but local database do not have capability"))
                }
            }
            is AuResult.Failure -> apiResult
        }
    }


    /** fetch Doorbell capabilities from server and update into entity Cache */
    suspend fun getDoorbellCapabilitiesAndUpdate(doorbellSerialNumber: String): AuResult<Unit> {
        val auResult = fetchCapabilitiesFromApi(doorbellSerialNumber)
        if (auResult is AuResult.Failure) {
            // Only the message of the original error is kept; its type and stack are lost.
            return AuResult.Failure(Throwable("Doorbell Capabilities is null due to ${auResult.error.localizedMessage}"))
        } else {
            LOG.info("$doorbellSerialNumber update success")
            updateCapabilities(
                DoorbellCapabilitiesEntity(
                    doorbellSerialNumber,
                    (auResult as AuResult.Success).value
                ), doorbellSerialNumber
            )
        }
        return AuResult.Success(Unit)
    }

    /**
     * The suspend lookup runs when the Single is subscribed, and failures arrive as AuResult
     * values, not as Single errors.
     */
    fun getDoorbellCapabilitiesRx(doorbellSerialNumber: String?): Single<AuResult<DoorbellCapabilitiesEntity>> =
        rxSingle { getDoorbellCapabilities(doorbellSerialNumber) }
}
