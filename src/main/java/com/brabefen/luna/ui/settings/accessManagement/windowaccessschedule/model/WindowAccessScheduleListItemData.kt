/*
 * Pairs a schedule with its view attributes to back one row of the schedule list.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccessschedule.model

import com.brabefen.luna.ui.settings.common.ViewAttributes

data class WindowAccessScheduleListItemData(val accessSchedule: WindowAccessSchedule,
                                            val attributes: ViewAttributes
)
