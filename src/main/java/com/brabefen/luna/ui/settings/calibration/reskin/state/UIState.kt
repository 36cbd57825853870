/*
 * Holds one immutable snapshot of calibration UI data; a default instance starts Initializing,
 * with null assets and error and an empty help link, house id and lock id.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.state

import com.brabefen.luna.model.calibration.calibrationModels.CalibrationAssetsModel
import com.brabefen.luna.utils.Error

data class UIState(
    val calibrateState: CalibrateState = CalibrateState.Initializing,
    val calibrationAssetsModel: CalibrationAssetsModel? = null,
    val getHelpUrl: String = "",
    val error: Error? = null,
    val houseId: String = "",
    val lockId: String = "",
)
