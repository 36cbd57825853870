/*
 * Lists the two outcomes of the permission check step: approve or quit.
 */
package com.brabefen.luna.ui.setup.common.wifiProvision.driver

enum class CheckPermissionAction {
    APPROVED,
    QUIT,
}
