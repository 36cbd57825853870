/*
 * Names the generic list item model as used with alarm access level identifiers and row data,
 * which is the row type the access state builder creates.
 */
package com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel

import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.alarmAccessLevel.model.AlarmAccessLevelListItemData

typealias AccessLevelListItemData = ListItemModel<AlarmAccessLevelItemIdentifier, AlarmAccessLevelListItemData>
