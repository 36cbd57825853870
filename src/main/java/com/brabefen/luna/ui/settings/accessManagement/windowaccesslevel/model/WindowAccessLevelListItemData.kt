/*
 * Sealed payload type for list rows; its one case pairs an access level with view attributes.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model

import com.brabefen.luna.ui.settings.common.ViewAttributes

sealed class WindowAccessLevelListItemData {

    data class AccessLevelItemData(
        val level: WindowAccessLevel,
        val attributes: ViewAttributes
    ): WindowAccessLevelListItemData()
}
