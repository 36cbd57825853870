package com.brabefen.luna.model.calibration.calibrationModels

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The server's texts, images and help links for each screen of the lock calibration, one
 * [CalibrationAssetsModel] per step. A step the server leaves out is null, and its screen keeps the
 * app's own texts.
 */
@Parcelize
data class CalibrationTypeResourcesModel(
    val calibrationStart: CalibrationAssetsModel?,
    val calibrationDoorsenseStart: CalibrationAssetsModel?,
    val calibrationFlipupHandle: CalibrationAssetsModel?,
    val calibrationClockwiseMax: CalibrationAssetsModel?,
    val calibrationTurnCounterClockwiseMax: CalibrationAssetsModel?,
    val calibrationUnlatched: CalibrationAssetsModel?,
    val calibrationClosedLocked: CalibrationAssetsModel?,
    val calibrationClosedUnlocked: CalibrationAssetsModel?,
    val calibrationOpenHandle: CalibrationAssetsModel?,
    val calibrationCloseHandle: CalibrationAssetsModel?,
    val calibrationWideOpenUnlocked: CalibrationAssetsModel?,
    val calibrationAjarUnlocked: CalibrationAssetsModel?,
    val calibrationClosed: CalibrationAssetsModel?,
    val calibrationComplete: CalibrationAssetsModel?
) : Parcelable
