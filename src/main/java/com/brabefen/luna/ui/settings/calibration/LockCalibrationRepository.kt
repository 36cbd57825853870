/*
 * Fetches a lock's calibration assets through an API client wrapper that is built once per
 * repository instance from BrabeFenUtils.getBrabeFenAPI().
 */
package com.brabefen.luna.ui.settings.calibration

import com.brabefen.luna.model.calibration.calibrationModels.CalibrationTypeResourcesModel
import com.brabefen.luna.network.http.BrabeFenAPIClientWrapper
import com.brabefen.luna.utils.BrabeFenUtils
import java.io.IOException

class LockCalibrationRepository {
    private val apiClientWrapper = BrabeFenAPIClientWrapper(BrabeFenUtils.getBrabeFenAPI())

    @Throws(IOException::class)
    suspend fun fetchLockCalibrationAssetsData(
        lockId: String,
        isNewCalibrationAssets: Boolean? = null
    ): CalibrationTypeResourcesModel =
        apiClientWrapper.getLockCalibrationAssets(lockId, isNewCalibrationAssets)
}
