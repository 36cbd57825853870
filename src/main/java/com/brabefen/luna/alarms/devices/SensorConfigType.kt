/*
 * Lists the three break-in sensor configurations a user can choose. Each pairs a title and a
 * description string resource, and entries are ordered by declaration, which sets their ordinal.
 */
package com.brabefen.luna.alarms.devices

import androidx.annotation.StringRes
import com.brabefen.luna.R

/**
 * Both values are string resource ids, not text, so they must be resolved through resources before
 * display.
 */
enum class SensorConfigType(
    @StringRes val typeTitle: Int,
    @StringRes val typeDescription: Int
) {
    BreakInAndContact(
        typeTitle = R.string.break_in_sensor_types_break_in_and_contact_title,
        typeDescription = R.string.break_in_sensor_types_break_in_and_contact_description
    ),
    BreakInOnly(
        typeTitle = R.string.break_in_sensor_types_break_in_only_title,
        typeDescription = R.string.break_in_sensor_types_break_in_only_description
    ),
    ContactOnly(
        typeTitle = R.string.break_in_sensor_types_contact_only_title,
        typeDescription = R.string.break_in_sensor_types_contact_only_description
    )
}
