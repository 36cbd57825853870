/*
 * Carries one nullable image URL for each calibration step or door position, as a Parcelable that
 * can travel in a Bundle.
 */
package com.brabefen.luna.model.deviceResourceModel

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * None of the eleven properties has a default, so every one must be passed, even when null.
 */
@Parcelize
data class DeviceCalibrationImageUrl(
    val calibrationAjarUnlocked:String?,
    val calibrationClosedLocked:String?,
    val calibrationClosedUnlocked:String?,
    val calibrationStart:String?,
    val calibrationWideOpenUnlocked:String?,
    val calibrationClockwiseMax:String?,
    val calibrationTurnCounterClockwiseMax:String?,
    val calibrationClosedAndLocked:String?,
    val calibrationUnlatched:String?,
    val calibrationFlipupHandle:String?,
    val calibrationUnlockDoor:String?
):Parcelable
