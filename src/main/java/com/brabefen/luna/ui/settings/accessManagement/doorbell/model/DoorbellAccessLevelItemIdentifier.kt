/*
 * Identifies each doorbell access level row, one per access level.
 */
package com.brabefen.luna.ui.settings.accessManagement.doorbell.model

enum class DoorbellAccessLevelItemIdentifier {
    ID_ACCESS_PERMITTED,
    ID_ACCESS_DENIED,
}
