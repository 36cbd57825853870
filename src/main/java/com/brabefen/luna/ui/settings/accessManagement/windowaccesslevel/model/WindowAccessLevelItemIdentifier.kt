/*
 * Identifies the three list rows, one per access level.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model

enum class WindowAccessLevelItemIdentifier {
    ID_NONE, ID_GUEST, ID_OWNER
}
