/*
 * Lists the volume levels a device can use, each with the string resource for its display name.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable
import androidx.annotation.StringRes
import com.brabefen.luna.R
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class AlarmDeviceVolume(@StringRes val displayNameRes: Int) : Parcelable {
    HIGH(R.string.high),
    MID(R.string.medium),
    LOW(R.string.low),
    OFF(R.string.off)
}
