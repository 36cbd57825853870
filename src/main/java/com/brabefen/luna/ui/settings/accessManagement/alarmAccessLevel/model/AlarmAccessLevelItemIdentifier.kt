/*
 * Row keys for the access level list, one per AlarmAccessLevel.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model

enum class AlarmAccessLevelItemIdentifier {
    ID_NONE,
    ID_GUEST,
    ID_OWNER
}
