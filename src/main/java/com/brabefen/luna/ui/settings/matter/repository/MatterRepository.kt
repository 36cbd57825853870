/*
 * Declares two suspend lookups keyed by a device serial number, one for commissioning data and one
 * for the fabric list, each wrapped in AuResult.
 */
package com.brabefen.luna.ui.settings.matter.repository

import com.brabefen.luna.ui.settings.matter.model.FabricInfo
import com.brabefen.luna.ui.settings.matter.model.MatterCommissioningResponse
import com.brabefen.luna.utils.AuResult

interface MatterRepository {

    suspend fun getMatterCommissioningInfo(serialNumber: String): AuResult<MatterCommissioningResponse>

    suspend fun getMatterInfo(serialNumber: String): AuResult<List<FabricInfo>>

}
