/*
 * Alarm access levels, each paired with a fixed string value.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model

enum class AlarmAccessLevel(val value: String)  {
    NONE(""),
    GUEST("user"),
    OWNER("superuser")
}
