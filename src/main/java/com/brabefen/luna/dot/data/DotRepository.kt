package com.brabefen.luna.dot.data

import com.brabefen.luna.dot.model.AddDotRequest
import com.brabefen.luna.dot.model.DotData
import com.brabefen.luna.dot.model.UpdateDotRequest
import com.brabefen.luna.utils.AuResult

/**
 * Interface defining the repository for managing dot devices.
 */
interface DotRepository {

    /**
     * Retrieves the list of dots associated with a specific lock.
     *
     * @param lockId The ID of the lock.
     * @return The list of [DotData] associated with the lock.
     */
    suspend fun getDotsAssociatedToALock(lockId: String): AuResult<List<DotData>>

    /**
     * Retrieves information about a dot device.
     *
     * @param dotId The ID of the dot device.
     * @return The [DotData] containing information about the dot.
     */
    suspend fun getDotInfo(dotId: String): AuResult<DotData>

    /**
     * Updates information about a dot device.
     *
     * @param dotId The ID of the dot device.
     * @param updateDotRequest The updated information for the dot device.
     * @return An empty [AuResult] indicating success or failure.
     */
    suspend fun updateDotInfo(
        dotId: String,
        updateDotRequest: UpdateDotRequest,
    ): AuResult<Unit>

    /**
     * Deletes a dot device.
     *
     * @param dotId The ID of the dot device to be deleted.
     * @return An empty [AuResult] indicating success or failure.
     */
    suspend fun deleteDot(dotId: String): AuResult<Unit>

    /**
     * Associates a dot device with a specific device.
     *
     * @param requestData The data required to associate the dot device.
     * @return An empty [AuResult] indicating success or failure.
     */
    suspend fun associateADotToDevice(requestData: AddDotRequest): AuResult<Unit>
}
