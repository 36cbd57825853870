/*
 * Fetches the locks compatible with one module through an API client wrapper that each repository
 * instance builds once, when it is constructed.
 */
package com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks

import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.ui.setup.barcode2.models.CompatibleLocksModel
import com.brabefen.luna.utils.BrabeFenUtils
import com.brabefen.luna.utils.AuResult

class ModuleCompatibleLocksRepository {
    private val clientWrapper: BrabeFenAPIClientWrapper = BrabeFenAPIClientWrapper(
        BrabeFenUtils.getBrabeFenAPI()
    )
    /**
     * Suspends and returns the wrapper's AuResult unchanged, so failures are left for callers to
     * handle.
     */
    suspend fun fetchModuleCompatibleLocksResponse(moduleSerialNumberOrUniversalDeviceID: String): AuResult<List<CompatibleLocksModel>> = clientWrapper.getModuleCompatibleLocks(moduleSerialNumberOrUniversalDeviceID)
}
