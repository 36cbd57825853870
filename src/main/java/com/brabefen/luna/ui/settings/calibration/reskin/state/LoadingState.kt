package com.brabefen.luna.ui.settings.calibration.reskin.state

/**
 * Whether the calibration screen shows its progress indicator.
 */
data class LoadingState(
    val isShowLoadingState: Boolean
)
