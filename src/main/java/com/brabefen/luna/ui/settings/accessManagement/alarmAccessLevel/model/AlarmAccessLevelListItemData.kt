/*
 * List row payloads. The single variant pairs an access level with its selected and selectable
 * attributes.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model

import com.brabefen.luna.ui.settings.common.ViewAttributes

sealed class AlarmAccessLevelListItemData {
    data class AccessLevelItemData(val level: AlarmAccessLevel, val attributes: ViewAttributes) :
        AlarmAccessLevelListItemData()
}
