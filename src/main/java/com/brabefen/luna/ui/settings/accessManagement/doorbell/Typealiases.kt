/*
 * Short name for doorbell access level rows: list item models keyed by row identifier and carrying
 * access level data.
 */
package com.brabefen.luna.ui.settings.accessManagement.doorbell

import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.ui.settings.accessManagement.doorbell.model.DoorbellAccessLevelItemData
import com.brabefen.luna.ui.settings.accessManagement.doorbell.model.DoorbellAccessLevelItemIdentifier

internal typealias DoorbellAccessLevelRecyclerItem =
        ListItemModel<DoorbellAccessLevelItemIdentifier, DoorbellAccessLevelItemData>
