/*
 * Models the access-level list rows as a sealed hierarchy: either a level row with view
 * attributes, or a permissions row of states.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model

import com.brabefen.luna.ui.settings.common.ViewAttributes

sealed class LockAccessLevelListItemData {
  data class AccessLevelItemData(
    val level: LockAccessLevel,
    val attributes: ViewAttributes
  ) : LockAccessLevelListItemData()

  data class AccessPermissionsItemData(
    val permissionStates: List<PermissionState>
  ) : LockAccessLevelListItemData() {
    /**
     * Pairs a permission flag with an int of state attributes, and neither value is checked here.
     */
    data class PermissionState(
      val permissionFlag: Int,
      val permissionStateAttributes: Int
    )
  }
}
