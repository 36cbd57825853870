package com.brabefen.luna.ui.settings.accessManagement.alarmaccessschedule.model

import com.brabefen.luna.ui.settings.common.ViewAttributes

/**
 * wrapper class which combines an alarm access schedule type with its visual attributes
 */
data class AlarmAccessScheduleListItemData(val accessSchedule: AlarmAccessSchedule, val attributes: ViewAttributes)
