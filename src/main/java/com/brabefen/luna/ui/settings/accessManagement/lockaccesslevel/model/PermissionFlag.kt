/*
 * Defines six Int permission codes from 1 to 6, plus a source-only annotation that lets lint check
 * that a value is one of them. The state builder tags each permission state with one of these
 * codes.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model

import androidx.annotation.IntDef

@IntDef(PermissionFlag.PERM_SECURE_LOCK, PermissionFlag.PERM_AUTO_UNLOCK, PermissionFlag.PERM_ADD_DELETE_USERS, PermissionFlag.PERM_MODIFY_SETTINGS, PermissionFlag.PERM_VIEW_ACTIVITY, PermissionFlag.PERM_VIEW_GUESTS)
@Retention(AnnotationRetention.SOURCE)
annotation class PermissionFlag {
    companion object {
        const val PERM_SECURE_LOCK = 1

        const val PERM_AUTO_UNLOCK = 2

        const val PERM_ADD_DELETE_USERS = 3

        const val PERM_MODIFY_SETTINGS = 4

        const val PERM_VIEW_ACTIVITY = 5

        const val PERM_VIEW_GUESTS = 6
    }
}
