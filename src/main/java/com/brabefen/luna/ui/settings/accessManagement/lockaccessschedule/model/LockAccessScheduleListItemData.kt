/*
 * Row data pairing one schedule with its view attributes; data class equality compares both
 * fields.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model

import com.brabefen.luna.ui.settings.common.ViewAttributes

data class LockAccessScheduleListItemData(
    val accessSchedule: LockAccessSchedule,
    val attributes: ViewAttributes
)
