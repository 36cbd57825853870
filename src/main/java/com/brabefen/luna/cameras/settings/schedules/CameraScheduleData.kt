/*
 * Turns one camera schedule into an icon and a localized one-line description for the settings UI,
 * choosing an all-days string resource when all seven days are set.
 */
package com.brabefen.luna.cameras.settings.schedules

import android.content.Context
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.schedules.ScheduleUiData
import com.brabefen.luna.utils.LocaleUtils
import com.pelnetro.design.theme.Icons
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.TextStyle

/**
 * Defaults describe a new schedule: no id, cameras or times, active Monday to Friday.
 */
data class CameraScheduleData(
    val id: String? = null,
    val type: CameraScheduleType = CameraScheduleType.ENABLE_CAMERA,
    val cameraIds: Set<String> = setOf(),
    val activationTime: LocalTime? = null,
    val deactivationTime: LocalTime? = null,
    val activationDays: Set<DayOfWeek> = setOf(
        DayOfWeek.MONDAY,
        DayOfWeek.TUESDAY,
        DayOfWeek.WEDNESDAY,
        DayOfWeek.THURSDAY,
        DayOfWeek.FRIDAY,
    ),
    override val name: String = "",
) : ScheduleUiData {

    /**
     * Exhaustive over CameraScheduleType, so each new type needs a branch here.
     */
    override val icon: Icons
        get() = when (type) {
            CameraScheduleType.ENABLE_CAMERA -> Icons.STATE_EYE_SLASH
            CameraScheduleType.DISABLE_MOTION_ALERTS -> Icons.BELL_SLASH
        }

    override fun getDescription(context: Context): String {
        // A single day is spelled out in full, several days are abbreviated
        val textStyle = if (activationDays.size == 1) TextStyle.FULL else TextStyle.SHORT
        // Joined in set order; the default days in an English locale give Mon/Tue/Wed/Thu/Fri, and
        // an empty set gives empty text.
        val activationDaysText = activationDays.joinToString("/") { day ->
            day.getDisplayName(textStyle, LocaleUtils.currentLocale())
        }
        // A null time becomes empty text instead of failing the description.
        val activationTimeText = activationTime?.format(shortTimeFormatter) ?: ""
        val deactivationTimeText = deactivationTime?.format(shortTimeFormatter) ?: ""
        // A Set of DayOfWeek holds at most seven values, so size 7 means every day and the day
        // text is dropped.
        return if (activationDays.size == 7) {
            context.getString(
                R.string.schedule_description_all_days_between_2_times,
                activationTimeText,
                deactivationTimeText,
            )
        } else {
            context.getString(
                R.string.schedule_description_certain_days_between_2_times,
                activationDaysText,
                activationTimeText,
                deactivationTimeText,
            )
        }
    }

}
