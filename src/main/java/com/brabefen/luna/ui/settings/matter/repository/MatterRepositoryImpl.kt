/*
 * Production repository that forwards each call unchanged to the injected API client wrapper. It
 * adds no caching, validation or error mapping, so the wrapper alone decides between success and
 * failure, and a blank serial number is passed through.
 */
package com.brabefen.luna.ui.settings.matter.repository

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.ui.settings.matter.model.FabricInfo
import com.brabefen.luna.ui.settings.matter.model.MatterCommissioningResponse
import com.brabefen.luna.utils.AuResult

class MatterRepositoryImpl(
    private val brabeFenAPIClientWrapper: BrabeFenAPIClientWrapper,
) : MatterRepository {

    override suspend fun getMatterCommissioningInfo(serialNumber: String): AuResult<MatterCommissioningResponse> =
        brabeFenAPIClientWrapper.getMatterCommissioningInfo(serialNumber)

    override suspend fun getMatterInfo(serialNumber: String): AuResult<List<FabricInfo>> =
        brabeFenAPIClientWrapper.getMatterInfo(serialNumber)

}
