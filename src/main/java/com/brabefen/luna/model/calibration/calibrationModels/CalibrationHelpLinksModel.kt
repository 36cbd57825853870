/*
 * Nullable text and link pair, made Parcelable by @Parcelize so CalibrationAssetsModel can parcel
 * lists of it.
 */
package com.brabefen.luna.model.calibration.calibrationModels

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CalibrationHelpLinksModel(
    val text: String?,
    val link: String?
) : Parcelable
