/*
 * Supplies lock capabilities from two sources: a remote one that calls the HTTP API and builds
 * LockCapabilities from the response's lock section, and a local one that reads and writes
 * LockCapabilitiesData rows through DBFlow. The public overrides only forward to the
 * CapabilitiesRepository defaults, which work through the remote and local members. Both members
 * are getters that build a new anonymous object on every access, so nothing held inside them
 * survives between accesses. setLockCapabilitiesForLocks fills a list of locks from the local
 * source alone.
 */
package com.brabefen.luna.repository.capabilities

import com.brabefen.luna.database.ModelDatabase
import com.brabefen.luna.framework.CapabilitiesRepository
import com.brabefen.luna.framework.Local
import com.brabefen.luna.framework.Remote
import com.brabefen.luna.model.Lock
import com.brabefen.luna.model.capability.CapabilitiesInput
import com.brabefen.luna.model.capability.HostHardwareLockInfo
import com.brabefen.luna.model.capability.LockCapabilities
import com.brabefen.luna.model.intermediary.capabilities.LockCapabilitiesData
import com.brabefen.luna.model.intermediary.capabilities.LockCapabilitiesData_Table
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.orchestra.util.map
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.setIfNotEmptyString
import com.brabefen.luna.utils.setIfNotNull
import com.google.gson.JsonObject
import com.raizlabs.android.dbflow.config.DatabaseDefinition
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.Delete
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.Select

import io.reactivex.Single

import org.slf4j.LoggerFactory

class LockCapabilitiesRepository(api: BrabeFenAPIClientWrapper) :
    CapabilitiesRepository<LockCapabilities> {

    private val clientWrapper = api

    companion object {
        private val logger = LoggerFactory.getLogger(LockCapabilitiesRepository::class.java)
    }

    /**
     * These overrides add no behaviour; each returns the CapabilitiesRepository default unchanged.
     */
    override fun getDeviceCapabilities(input: CapabilitiesInput): Single<out LockCapabilities> {
        return super.getDeviceCapabilities(input)
    }

    override suspend fun getDeviceCapabilitiesCoroutine(input: CapabilitiesInput): LockCapabilities {
        return super.getDeviceCapabilitiesCoroutine(input)
    }

    override fun getAndUpdateDeviceCapabilities(input: CapabilitiesInput): Single<LockCapabilities> {
        return super.getAndUpdateDeviceCapabilities(input)
    }

    override fun updateDeviceCapabilities(input: CapabilitiesInput): Single<LockCapabilities> {
        return super.updateDeviceCapabilities(input)
    }

    override suspend fun updateDeviceCapabilitiesCoroutine(input: CapabilitiesInput): AuResult<LockCapabilities> {
        return super.updateDeviceCapabilitiesCoroutine(input)
    }

    /**
     * A new Remote is created on every read of this property.
     */
    override val remote: Remote<LockCapabilities>
        get() = object : Remote<LockCapabilities> {
            override fun getDeviceCapabilities(capabilitiesInput: CapabilitiesInput): Single<LockCapabilities> {
                return BrabeFenAPIClient.getDeviceCapabilities(capabilitiesInput)
                    .map { response ->
                        LockCapabilities.Builder()
                            .fromAPI(response.lock)
                            .apply {
                                // Related capabilities are always given an empty list, whatever
                                // the response holds.
                                relatedCapabilities.addAll(
                                    arrayListOf()
                                )
                            }.build()
                    }
            }



            override suspend fun getDeviceCapabilitiesCoroutine(capabilitiesInput: CapabilitiesInput): AuResult<LockCapabilities> {
                // Builds the query map for the V2 call from the input fields.
                val params = mutableMapOf<String, String>().apply {
                    setIfNotEmptyString(key = "udID", value = capabilitiesInput.universalDeviceID)
                    setIfNotEmptyString(key = "hID", value = capabilitiesInput.hostID)
                    setIfNotEmptyString(key = "hhID", value = capabilitiesInput.hostHardwareID)
                    setIfNotEmptyString(key = "deviceType", value = capabilitiesInput.deviceType)
                    setIfNotEmptyString(key = "deviceID", value = capabilitiesInput.deviceID)
                    setIfNotEmptyString(key = "serialNumber", value = capabilitiesInput.serialNumber)
                    // ?.toString() keeps a missing ID as null instead of the text "null".
                    setIfNotNull(key = "productID", value = capabilitiesInput.productID?.toString())
                    setIfNotNull(key = "productTypeID", value = capabilitiesInput.productTypeID?.toString())
                    // topLevelHost is sent as "true" on every request.
                    put("topLevelHost", true.toString())
                }

                // toMap() hands the client a read-only copy of the parameters. The wrapper's
                // result is mapped, so a response value becomes a LockCapabilities built from its
                // lock part, again with empty related capabilities.
                return clientWrapper.getDeviceCapabilitiesSuspendedV2(params.toMap()).map {
                    LockCapabilities.Builder()
                        .fromAPI(it.value.lock)
                        .apply {
                            relatedCapabilities.addAll(
                                arrayListOf()
                            )
                        }.build()
                }
            }

            override fun updateHostHardwareInfo(hostHardwareID: String, capabilities: LockCapabilities) {
                // blockingGet stalls the calling thread until the response arrives. A null body
                // makes the !! on the next line throw a NullPointerException before the
                // capabilities are changed.
                val hostHardwareInfo = BrabeFenAPIClient.getHostHardwareInfo(hostHardwareID).blockingGet() as JsonObject?
                capabilities.hostHardwareLockInfo = HostHardwareLockInfo.fromJson(hostHardwareInfo!!)
            }
        }


    /**
     * A new Local is created on every read of this property, along with new lazy statements.
     */
    override val local: Local<LockCapabilities>
        get() = object : Local<LockCapabilities> {

            // The Select and Delete objects are created on first use and reused for every query
            // made through the same Local object.
            private val selectLazy = lazy { SQLite.select() }
            private val deleteLazy = lazy { Delete() }

            private fun deleteStatement(): Delete {
                return deleteLazy.value
            }

            private fun selectStatement(): Select {
                return selectLazy.value
            }

            override fun deleteCapabilities(deviceID: String) {
                deleteStatement().from(LockCapabilitiesData::class.java).where(LockCapabilitiesData_Table.LockID_LockID.eq(deviceID)).executeUpdateDelete()
            }

            override fun getDeviceCapabilities(deviceID: String?): LockCapabilities? {
                val result: LockCapabilitiesData? = deviceID?.let { id ->
                    selectStatement().from(LockCapabilitiesData::class.java)
                        .where(LockCapabilitiesData_Table.LockID_LockID.eq(id)).querySingle()
                }

                return result?.let {
                    LockCapabilities.Builder().fromDB(it).build()
                }
            }

            // The lookup tries udID first and uses serialID only if that finds nothing. For
            // example, if udID is null and serialID is "X", only the serialID query runs. If both
            // are null, the result is null.
            override fun getDeviceCapabilities(udID: String?, serialID: String?): LockCapabilities? {
                var result = udID?.let { id ->
                    selectStatement().from(LockCapabilitiesData::class.java)
                        .where(LockCapabilitiesData_Table.udID.eq(id)).querySingle()
                }

                if (result == null) {
                    serialID?.let { sID ->
                        result = selectStatement().from(LockCapabilitiesData::class.java)
                            .where(LockCapabilitiesData_Table.serialID.eq(sID)).querySingle()
                    }
                }

                return result?.let {
                    LockCapabilities.Builder().fromDB(it).build()
                }
            }

            // An existing row for the lock ID is removed before the insert, which leaves one saved
            // row per lock. The `local` read here builds a separate Local object just for this
            // check.
            override fun saveDeviceCapabilities(deviceID: String, capabilities: LockCapabilities) {

                if (local.getDeviceCapabilities(deviceID) != null) {
                    deleteCapabilities(deviceID)
                }

                logger.debug("Saving capabilities of lock {} to the database", BrabeFenUtils.idLogHash(deviceID))
                // modelDatabase has been set by the time this runs, because it is initialised when
                // the repository is constructed.
                LockCapabilitiesData.toDB(deviceID, capabilities).saveSync(modelDatabase)
            }

        }

    /**
     * The DBFlow database definition is fetched once per repository and used for the synchronous
     * saves.
     */
    val modelDatabase: DatabaseDefinition = FlowManager.getDatabase(ModelDatabase::class.java)

    /**
     * Every lock's capabilities are overwritten. A lock with no saved row gets null.
     */
    fun setLockCapabilitiesForLocks(locks: List<Lock>) {
        locks.forEach { lock -> lock.capabilities = local.getDeviceCapabilities(lock.id) }
    }

}
