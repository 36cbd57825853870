/*
 * Models one alarm schedule (arm action, areas, activation time and days) as ScheduleUiData, with
 * an icon taken from the action and a localized description.
 */
package com.brabefen.luna.alarms.deviceSettings.schedules

import android.content.Context
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.ArmStateRequest
import com.brabefen.luna.alarms.model.icon
import com.brabefen.luna.utils.LocaleUtils
import com.pelnetro.design.theme.Icons
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.format.TextStyle

data class AlarmScheduleData(
    val alarmId: String,
    val id: String? = null,
    val action: ArmStateRequest = ArmStateRequest.DISARM,
    val areaIDs: Set<String> = emptySet(),
    val activationTime: LocalTime? = null,
    val activationDays: Set<DayOfWeek> = weekdays,
    override val name: String = ""
) : ScheduleUiData {

    override val icon: Icons
        get() = action.icon

    override fun getDescription(context: Context): String {
        // A single day shows its full name, such as "Monday"; several days use short names joined
        // by "/", in the set's iteration order.
        val pattern: TextStyle = if (activationDays.size == 1) TextStyle.FULL else TextStyle.SHORT
        val days = activationDays.joinToString("/") { it.getDisplayName(pattern, LocaleUtils.currentLocale()) }
        // A null time leaves the time slot of the description empty.
        val time = activationTime?.format(timeFormatter) ?: ""

        // A set of seven DayOfWeek values covers every day, so the day list is dropped in favour
        // of the all-days string.
        return if (activationDays.size == 7) context.getString(R.string.schedule_description_all_days_at_a_certain_time, time)
        else context.getString(R.string.schedule_description_certain_days_at_time, days, time)
    }
}
