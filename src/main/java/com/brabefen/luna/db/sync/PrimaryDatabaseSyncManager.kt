/*
 * Rebuilds the local house database from the server's list of houses. Inside one Room transaction
 * it fetches the houses and turns the API response into a BasicOperationResult. On success it
 * wipes all tables, saves each house's image record and then saves the house rows. On failure it
 * logs the error code and returns without touching the existing data. After the transaction it
 * reads the houses with their images back and logs how many were stored.
 */
package com.brabefen.luna.db.sync

import androidx.room.withTransaction
import com.brabefen.db.PrimaryDatabase
import com.brabefen.db.entities.HouseEntity
import com.brabefen.db.entities.ImageInfoEntity
import com.brabefen.luna.model.MyHouseData
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BasicOperationResult
import com.brabefen.luna.utils.SimpleOperationErrorResultFactory
import com.brabefen.luna.utils.logErrorCode
import com.quabevan.network.ApiEmptyResponse
import com.quabevan.network.ApiErrorResponse
import com.quabevan.network.ApiSuccessResponse
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class PrimaryDatabaseSyncManager @Inject constructor(
    private val mPrimaryDatabase: PrimaryDatabase,
    private val mApi: BrabeFenAPIClientWrapper,
) {

    companion object {
        private val logger: Logger = LoggerFactory.getLogger(
            PrimaryDatabaseSyncManager::class.java.simpleName
        )
    }

    suspend fun runFullSync() {
        // The network call runs while the transaction is open, so clearing and re-inserting happen
        // together.
        mPrimaryDatabase.withTransaction {
            // Fetch all the houses
            logger.info("Getting my houses")
            val response = mApi.getMyHouses()
            val factory = SimpleOperationErrorResultFactory<List<MyHouseData>>()
            // Both empty and error responses go through the factory, so only a success response
            // carries data.
            val myHousesResult = when (response) {
                is ApiEmptyResponse -> factory(response)
                is ApiSuccessResponse -> BasicOperationResult(response.body)
                is ApiErrorResponse -> factory(response)
            }
            // There is an error
            when {
                myHousesResult.isError -> {
                    logger.warn("Failed getMyHouses")
                    // Relies on errorCode being set whenever isError is true; the early return
                    // keeps the current tables.
                    logErrorCode(logger, myHousesResult.errorCode!!, myHousesResult.error)
                    return@withTransaction
                }
                !myHousesResult.isError -> {
                    // Clear the tables
                    val myHouses = myHousesResult.data!!
                    logger.info("Clearing Tables")
                    // Wipes every table, not only houses and images, before the fresh data is
                    // written.
                    mPrimaryDatabase.clearAllTables()
                    logger.info("Mapping houses")
                    // Each image is saved before its house is built, and the house refers to it by
                    // the same URL.
                    val allHouseEntries = myHouses.map {
                        // save images
                        val savedImage = ImageInfoEntity(
                            url = it.imageInfo.url,
                            secure_url = it.imageInfo.secureUrl,
                            height = it.imageInfo.height,
                            width = it.imageInfo.width,
                            format = it.imageInfo.format,
                            createdAt = it.imageInfo.createdAt,
                            bytes = it.imageInfo.bytes,
                            eTag = it.imageInfo.eTag
                        )
                        logger.info("Saving image: " + it.imageInfo.url)
                        mPrimaryDatabase.imageInfoDao().saveImageInfo(savedImage)
                        // imageInfoUrl is the image URL, the same value just saved as the image's
                        // url. The house list carries no device or user IDs.
                        HouseEntity(
                            houseId = it.houseId,
                            imageInfoUrl = it.imageInfo.url,
                            name = it.houseName,
                            lockIds = null,
                            userIds = null,
                            doorbellIds = null,
                            type = it.type
                        )
                    }

                    // Houses are written in one batch after all images are in place.
                    mPrimaryDatabase.houseDao().saveAll(allHouseEntries)
                }


            }
        }

        // Runs after the transaction and on a failed fetch too, so the count may reflect the old
        // data.
        val allHouses = mPrimaryDatabase.houseDao().getAllHousesWithImages()

        logger.info("Logged {} entries", allHouses.size)
    }
}
