/*
 * Row data that pairs one doorbell access level with its selection view attributes.
 */
package com.brabefen.luna.ui.settings.accessManagement.doorbell.model

import com.brabefen.luna.ui.settings.common.ViewAttributes

data class DoorbellAccessLevelItemData(
    val accessLevel: DoorbellAccessLevel,
    val attributes: ViewAttributes
)
