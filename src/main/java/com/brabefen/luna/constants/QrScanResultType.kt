/*
 * Outcomes of a QR scan, Parcelable so they can be put into Bundles and Intents.
 */
package com.brabefen.luna.constants

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
enum class QrScanResultType : Parcelable {
    RESULT_SUCCESS, RESULT_FAILED, RESULT_ASSURE2LOCK, RESULT_UNDEFINED
}
