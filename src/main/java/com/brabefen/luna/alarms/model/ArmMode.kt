/*
 * Lists the arming states of the alarm, ordered from off up to alarm.
 */
package com.brabefen.luna.alarms.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class ArmMode : Parcelable {
    OFF,
    PERIMETER,
    ENTRY_DELAY,
    ALARM
}
