/*
 * Bundles the settings screen's inputs into one Parcelable that @Parcelize serialises, so it fits
 * in an Intent extra.
 */
package com.brabefen.luna.alarms.securityAreaSettings

import android.os.Parcelable
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.SecurityArea
import kotlinx.parcelize.Parcelize

@Parcelize
data class SecurityAreaSettingsData(
    val alarmId: String,
    val houseId: String,
    val areas: List<SecurityArea>,
    val devices: List<AlarmDevice>,
): Parcelable
