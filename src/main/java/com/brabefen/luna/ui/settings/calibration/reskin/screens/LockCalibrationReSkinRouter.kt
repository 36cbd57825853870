/*
 * Enumerates six lock calibration stages, whose ordinals follow declaration order with
 * INITIALIZING at zero.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.screens

enum class LockCalibrationReSkinRouter {
    INITIALIZING,
    CONFIRM,
    INSTALLATION,
    CALIBRATING,
    COMPLETED,
    ERROR;
}
