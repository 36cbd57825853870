/*
 * Groups nullable image, instruction, button texts and help links; @Parcelize generates the
 * Parcelable code for passing instances between Android components.
 */
package com.brabefen.luna.model.calibration.calibrationModels

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CalibrationAssetsModel(
    val image: String?,
    val instructionText: String?,
    val primaryButtonText: String?,
    val secondaryButtonText: String?,
    val helpLinks: List<CalibrationHelpLinksModel>?
) : Parcelable
