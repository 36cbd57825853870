/*
 * Result of a permission check step: the user either approved or quit.
 */
package com.brabefen.luna.ui.setup.bridgeV2.model

enum class CheckPermissionAction {
    APPROVED,
    QUIT
}
