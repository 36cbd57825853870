/*
 * Moves house data between the remote API, a local DBFlow table of HouseData rows and the House
 * objects callers hold. Remote calls come in three styles: suspend functions that return AuResult
 * from the shared wrapper client, RxJava Singles from the static client that change the passed
 * House only after the server answers, and one coroutine turned into a Single. Houses are saved
 * locally with writeToDBAsync, read back through one lazily built select, and removed locally
 * after a successful remote delete. The Nest home/away calls and dissociateNestStructure check
 * hasNestEnabled first and fail the Single without sending a request when it is false.
 */
package com.brabefen.luna.repository

import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.AddHouseLocationRequest
import com.brabefen.luna.model.House
import com.brabefen.luna.model.MyHouseData
import com.brabefen.luna.model.UniversalDeviceLocation
import com.brabefen.luna.model.intermediary.HouseData
import com.brabefen.luna.model.intermediary.HouseData_Table
import com.brabefen.luna.model.workswith.NestStructure
import com.brabefen.luna.network.http.BrabeFenAPIClient
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult
import com.brabefen.luna.utils.adapt
import com.brabefen.luna.utils.isSuccessFul
import com.quabevan.data.HouseRepo
import com.quabevan.model.data.RemoveUserResponse
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.sql.language.Select
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import kotlinx.coroutines.rx2.rxSingle
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.HashMap

class HouseRepository(mHouseRepo: HouseRepo) {

    private val houseRepo = mHouseRepo

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(HouseRepository::class.qualifiedName)
    }

    /**
     * Built on first use and reused afterwards, so queryHouseData and queryAllHouseData both start
     * their from(...) chains from this one Select.
     */
    private val selectLazy = lazy { SQLite.select() }

    /**
     * Created once per repository; every suspend API call below goes through getApiClient and so
     * shares this instance.
     */
    private val apiClientWrapper: BrabeFenAPIClientWrapper = BrabeFenAPIClientWrapper(
        BrabeFenUtils.getBrabeFenAPI()
    )

    fun getApiClient(): BrabeFenAPIClientWrapper = apiClientWrapper

    private fun getSelect(): Select = selectLazy.value

    /*
        Get info about a particular House In-Depth
     */
    suspend fun getHouseInfo(houseId: String): AuResult<House> =
        when (val result = getApiClient().getHouse(houseId)) {
            is AuResult.Success -> AuResult.Success(House(result.value))
            is AuResult.Failure -> AuResult.Failure(result.error)
        }

    /**
     * The name is set on the House only inside map, so if the server call errors the object keeps
     * its old name.
     */
    fun setHouseName(house: House, name: String): Single<House> =
            BrabeFenAPIClient.updateHouseInfo(house, name).map {
                house.name = name
                house
            }

    suspend fun createHouse(name: String): AuResult<BrabeFenAPIClient.CreateHouseResponse> =
        getApiClient().createHouse(name)

    /**
     * The structure is stored on the house as soon as the association succeeds, before the
     * temperature fetch; if that fetch then fails the Single errors, yet nestStructure stays set.
     */
    fun associateNestStructure(house: House, structure: NestStructure): Single<Boolean> =
            BrabeFenAPIClient.associateNestStructure(house, structure).doOnSuccess { success ->
                house.nestStructure = House.NestStruct(structure)
            }.flatMap { nestTemperature(house) }.map { true }

    fun nestTemperature(house: House): Single<House> =
            BrabeFenAPIClient.getHouseTemperatureRx(house).map {
                house.setNestTemperature(it)
                house
            }

    /**
     * The local row is deleted only when the remote delete succeeded; the caller gets the API
     * result unchanged, and the local outcome is only logged.
     */
    suspend fun deleteHouse(houseId: String): AuResult<MessageResponse> =
            getApiClient().deleteHouse(houseId).also { result ->
                if (result.isSuccessFul()) {
                    val deleted = deleteFromDB(houseId)
                    LOG.debug("deleted house $houseId, locally=$deleted")
                }
            }

    fun writeToDBAsync(house: House) {
        HouseData(house).save()
    }

    /**
     * Returns null both for a null id and for an id with no stored row.
     */
    fun houseFromDB(houseID: String?): House? {
        val houseData = houseID?.let {
            queryHouseData(houseID)
        }
        return houseData?.let { data: HouseData ->
            House(data)
        }
    }

    fun housesFromDB(): List<House> {
        val houseDataList = queryAllHouseData()
        return houseDataList.map(::House)
    }

    /**
     * True when at least one row with this houseId was deleted, false when none existed.
     */
    fun deleteFromDB(houseId: String): Boolean {
        val count = SQLite.delete().from(HouseData::class.java)
                .where(HouseData_Table.houseID.eq(houseId)).executeUpdateDelete()
        return count > 0
    }

    /**
     * querySingle yields null when no row matches.
     */
    private fun queryHouseData(houseId: String): HouseData? {
        return getSelect().from(HouseData::class.java)
                .where(HouseData_Table.houseID.eq(houseId))
                .querySingle()
    }

    private fun queryAllHouseData(): List<HouseData> {
        return getSelect().from(HouseData::class.java)
                .queryList()
    }

    fun dissociateNestStructure(house: House): Single<Boolean> =
            if (!house.hasNestEnabled()) {
                Single.error(IllegalStateException("House does not have an associated Nest Structure"))
            } else {
                BrabeFenAPIClient.dissociateNestStructure(house).map {
                    house.nestStructure = null
                    true
                }
            }

    /**
     * Runs the factory on each device with at most three refreshes in flight. With five devices,
     * three start at once and the fourth starts when one finishes. Because delayErrors is true, an
     * error is reported only after the others finish. Results are keyed by device id in a map
     * sized to the list, so a duplicate id keeps whichever result arrived last. An empty list
     * returns an empty map straight away.
     */
    fun <T : AAEDevice> refreshDeviceInfo(devices: List<T>, updateObservableFactory: Function<T, Single<T>>): Single<Map<String, T>> {
        if (devices.isEmpty()) {
            return Single.just(emptyMap())
        } else {
            return Flowable.fromIterable(devices)
                .flatMapSingle(updateObservableFactory, true, 3)
                .toMap({ it.id }, Functions.identity(), { HashMap(devices.size) })
        }
    }

    fun refreshHouseData(houseId: String): Single<Boolean> {
        return DatabaseSyncProxy.performHouseSync(houseId)
    }

    fun setHomeAwayStatus(house: House, status: String): Single<Boolean> =
            if (!house.hasNestEnabled()) {
                Single.error(IllegalStateException("No Nest Structure Associated with $house"))
            } else {
                BrabeFenAPIClient.setHomeAwayStatus(house, status)
            }

    fun homeAwayStatus(house: House): Single<String> =
            if (!house.hasNestEnabled()) {
                Single.error(IllegalStateException("No Nest Structure Associated with $house"))
            } else {
                BrabeFenAPIClient.getHomeAwayStatus(house)
            }

    suspend fun removeUserFromHouse(userId: String, houseId: String): AuResult<RemoveUserResponse> =
        houseRepo.removeUserFromHouse(userId, houseId).adapt().also {result ->
            if (result is AuResult.Success) {
                // The sync runs in the background: this function returns before it ends, the
                // subscription is not kept, and a failure is only logged.
                refreshHouseData(houseId).subscribe({ }, { LOG.warn("House sync failed", it) })
            } else if (result is AuResult.Failure) {
                LOG.warn("Remove user failed", result.error)
            }
        }

    suspend fun getHouseList(): AuResult<List<MyHouseData>> = getApiClient().getHouseList()

    suspend fun getHouseListV2(): AuResult<List<House>> = getApiClient().getHouseListV2()

    /**
     * A Failure is thrown inside rxSingle so it reaches the subscriber as onError, and a Success
     * value is emitted as the Single's item.
     */
    fun deleteHousePhotoRx(houseId: String): Single<String> = rxSingle {
        val apiClient = getApiClient()
        val result = apiClient.deleteHousePhoto(houseId)
        return@rxSingle when (result) {
            is AuResult.Success -> result.value
            is AuResult.Failure -> throw result.error
        }
    }

    suspend fun createLocationInHouse(houseId: String, data: AddHouseLocationRequest): AuResult<UniversalDeviceLocation> {
        return getApiClient().createLocationInHouse(data, houseId)
    }

    suspend fun getLocationsInHouse(houseId: String): AuResult<List<UniversalDeviceLocation>> {
        return getApiClient().getLocationsInHouse(houseId)
    }
}
