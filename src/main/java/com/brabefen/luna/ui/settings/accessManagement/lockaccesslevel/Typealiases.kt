/*
 * Gives the nested permission-state type a short, module-internal name for use here.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel

import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessLevelListItemData

internal typealias PermissionState = LockAccessLevelListItemData.AccessPermissionsItemData.PermissionState
