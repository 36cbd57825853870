/*
 * Display contract for a schedule entry: context-built description, name and icon.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import android.content.Context
import com.pelnetro.design.theme.Icons

interface ScheduleUiData {
    fun getDescription(context: Context): String
    val name: String
    val icon: Icons
}
