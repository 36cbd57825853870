/*
 * Parcelable holder of an optional, mutable name, type and deviceId, so it can travel inside a
 * Bundle.
 */
package com.brabefen.luna.ui.setup.chooseWifi.version2.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ChooseWifiOptionsDataModel(
        var name: String? = null,
        var type: String? = null,
        var deviceId: String? = null,
        ) : Parcelable
