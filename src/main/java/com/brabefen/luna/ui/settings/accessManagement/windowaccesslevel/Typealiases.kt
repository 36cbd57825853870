/*
 * Gives a short name to the list row model used by the window access level list, keyed by row
 * identifier and carrying row data.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel

import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model.WindowAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model.WindowAccessLevelListItemData

typealias WindowAccessLevelItemListModel = ListItemModel<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData>
