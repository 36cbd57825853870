package com.brabefen.luna.constants

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelable, so the value can travel in an Intent or Bundle.
 */
@Parcelize
enum class SupportedModuleType: Parcelable {
    MatrixReloaded,
    NoModule,
    ZWaveModule,
    ZigbeeModule,
    BLEModule,
    SupportedModuleUnknown
}
