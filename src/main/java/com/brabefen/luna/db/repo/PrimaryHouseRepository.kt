/*
 * Serves house lookups by id from an in-memory map of every house in the database. The map is
 * filled from HouseDao on the first lookup and reused after that. Each lookup is wrapped in an
 * AuResult instead of throwing.
 */
package com.brabefen.luna.db.repo

import com.brabefen.db.dao.HouseDao
import com.brabefen.db.entities.HouseEntity
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult
import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex

class PrimaryHouseRepository @Inject constructor(
    private val houseDao: HouseDao,
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper
) {

    private val mutex = Mutex()

    /**
     * Loaded once on first access, so houses written later by a sync are not seen by this
     * instance.
     */
    private val housesById: Map<String, HouseEntity> by lazy {
        val allHouses = houseDao.getAllHouses()
        allHouses.associateBy { it.houseId }
    }

    fun getHouseById(houseId: String?): AuResult<HouseEntity> {
        // Null and empty ids fail before the map is touched, so the database is not read for them.
        if (houseId.isNullOrEmpty()) {
            return AuResult.Failure(IllegalStateException(" house id is null"))
        }
        return if (housesById[houseId] != null) {
            AuResult.Success(housesById[houseId]!!)
        } else {
            AuResult.Failure(Throwable("house with the houseId is null in database"))
        }
    }
}
