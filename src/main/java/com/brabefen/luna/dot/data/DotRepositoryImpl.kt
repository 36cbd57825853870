/*
 * Fulfils the dot repository contract by passing each call, with its arguments unchanged, to the
 * injected API client wrapper and returning that wrapper's AuResult as is. No state is kept and
 * nothing is cached or transformed, so success, failure and error details all come from the
 * wrapper.
 */
package com.brabefen.luna.dot.data

import com.brabefen.luna.dot.model.AddDotRequest
import com.brabefen.luna.dot.model.DotData
import com.brabefen.luna.dot.model.UpdateDotRequest
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.AuResult

/**
 * Repository implementation for managing dot-related operations.
 *
 * @property brabeFenAPIClientWrapper The client for making API requests.
 */
class DotRepositoryImpl(private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper) : DotRepository {
    /**
     * Lock lookups go straight to the wrapper, and an empty lock ID is not checked at this layer.
     */
    override suspend fun getDotsAssociatedToALock(lockId: String): AuResult<List<DotData>> {
        return brabeFenAPIClientWrapper.getDotsAssociatedToALock(lockId)
    }

    override suspend fun getDotInfo(dotId: String): AuResult<DotData> {
        return brabeFenAPIClientWrapper.getDotInfo(dotId)
    }

    override suspend fun updateDotInfo(dotId: String, updateDotRequest: UpdateDotRequest): AuResult<Unit> {
        return brabeFenAPIClientWrapper.updateDotInfo(dotId, updateDotRequest)
    }

    override suspend fun deleteDot(dotId: String): AuResult<Unit> {
        return brabeFenAPIClientWrapper.deleteDot(dotId)
    }

    override suspend fun associateADotToDevice(requestData: AddDotRequest): AuResult<Unit> {
        return brabeFenAPIClientWrapper.associateADotToDevice(requestData)
    }
}
