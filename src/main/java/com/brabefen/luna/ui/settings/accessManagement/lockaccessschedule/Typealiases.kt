/*
 * Short name for the list item model used by schedule rows, pairing a schedule identifier with its
 * row data.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule

import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.lockaccessschedule.model.LockAccessScheduleListItemData

typealias LunaListItemObj = ListItemModel<LockAccessScheduleItemIdentifier, LockAccessScheduleListItemData>
