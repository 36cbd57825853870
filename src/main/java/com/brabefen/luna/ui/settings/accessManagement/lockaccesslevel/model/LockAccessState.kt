/*
 * Builds the rows of an access-level settings list together with the current and staged levels.
 * Each add*AccessState call appends one level row, marked selected when its level equals the
 * staged level, or the current level if nothing is staged. Each addPermission* call appends a
 * 1-or-0 state to one shared permission list. Creating that list also appends the single
 * permissions row, so that row sits wherever the first permission call falls in the call order.
 * build passes the builder's own item list into the state.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model

import com.brabefen.luna.orchestra.util.recycler.model.ListItemModel
import com.brabefen.luna.ui.settings.common.ViewAttributes

data class LockAccessState(val models: List<ListItemModel<LockAccessLevelItemIdentifier, LockAccessLevelListItemData>>, val currentLockAccessLevel: LockAccessLevel, val stagedLockAccessLevel: LockAccessLevel?) {

    class Builder(private val mCurrentLockAccessLevel: LockAccessLevel, private val mStagedLockAccessLevel: LockAccessLevel?) {

        /**
         * The staged level wins over the current one: with current OWNER and staged GUEST, only
         * the guest row is built as selected.
         */
        val mSelectedAccessLevel = mStagedLockAccessLevel ?: mCurrentLockAccessLevel

        /**
         * Four is only the starting capacity; any number of rows can be added.
         */
        private val items = ArrayList<ListItemModel<LockAccessLevelItemIdentifier, LockAccessLevelListItemData>>(ITEMS_COUNT)

        // The permissions item is appended to the list the first time a permission is added
        private val permissionStates: MutableList<LockAccessLevelListItemData.AccessPermissionsItemData.PermissionState> by lazy {
            ArrayList<LockAccessLevelListItemData.AccessPermissionsItemData.PermissionState>(PERMISSIONS_COUNT).also{
                // The row holds this same list, so permissions added after this point still show
                // in that one row.
                items.add(ListItemModel(TYPE_PERMISSIONS, LockAccessLevelItemIdentifier.ID_PERMISSIONS, LockAccessLevelListItemData.AccessPermissionsItemData(it)))
            }
        }

        fun addGuestAccessState(isSelectable: Boolean) = apply {
            items.add(ListItemModel(TYPE_LEVEL, LockAccessLevelItemIdentifier.ID_GUEST, LockAccessLevelListItemData.AccessLevelItemData(LockAccessLevel.GUEST, ViewAttributes(mSelectedAccessLevel == LockAccessLevel.GUEST, isSelectable))))
        }

        fun addNoAccessState(isSelectable: Boolean) = apply {
            items.add(ListItemModel(TYPE_LEVEL, LockAccessLevelItemIdentifier.ID_NONE, LockAccessLevelListItemData.AccessLevelItemData(LockAccessLevel.NONE, ViewAttributes(mSelectedAccessLevel == LockAccessLevel.NONE, isSelectable))))
        }

        fun addOwnerAccessState(isSelectable: Boolean) = apply {
            items.add(ListItemModel(TYPE_LEVEL, LockAccessLevelItemIdentifier.ID_OWNER, LockAccessLevelListItemData.AccessLevelItemData(LockAccessLevel.OWNER, ViewAttributes(mSelectedAccessLevel == LockAccessLevel.OWNER, isSelectable))))
        }

        fun addPermissionActivityFeedViewable(viewable: Boolean) = apply {
            // Each call adds a new entry, so calling it twice gives two states for the same flag.
            permissionStates.add(LockAccessLevelListItemData.AccessPermissionsItemData.PermissionState(PermissionFlag.PERM_VIEW_ACTIVITY, if (viewable) 1 else 0))
        }

        fun addPermissionAddOrDeleteUsersEnabled(enabled: Boolean) = apply {
            permissionStates.add(LockAccessLevelListItemData.AccessPermissionsItemData.PermissionState(PermissionFlag.PERM_ADD_DELETE_USERS, if (enabled) 1 else 0))
        }

        fun addPermissionAutoUnlockEnabled(enabled: Boolean) = apply {
            permissionStates.add(LockAccessLevelListItemData.AccessPermissionsItemData.PermissionState(PermissionFlag.PERM_AUTO_UNLOCK, if (enabled) 1 else 0))
        }

        fun addPermissionGuestListViewable(viewable: Boolean) = apply {
            permissionStates.add(LockAccessLevelListItemData.AccessPermissionsItemData.PermissionState(PermissionFlag.PERM_VIEW_GUESTS, if (viewable) 1 else 0))
        }

        fun addPermissionLockInteractivityEnabled(enabled: Boolean) = apply {
            permissionStates.add(LockAccessLevelListItemData.AccessPermissionsItemData.PermissionState(PermissionFlag.PERM_SECURE_LOCK, if (enabled) 1 else 0))
        }

        fun addPermissionModifySettingsEnabled(enabled: Boolean) = apply {
            permissionStates.add(LockAccessLevelListItemData.AccessPermissionsItemData.PermissionState(PermissionFlag.PERM_MODIFY_SETTINGS, if (enabled) 1 else 0))
        }

        /**
         * The state holds the builder's list itself, so rows added after build also appear in any
         * state already built.
         */
        fun build() : LockAccessState {
            return LockAccessState(items, mCurrentLockAccessLevel, mStagedLockAccessLevel)
        }

        companion object {
            private const val ITEMS_COUNT = 4

            private const val PERMISSIONS_COUNT = 6

            /**
             * These view types must equal the cases in LockAccessLevelListItemViewHolderFactory,
             * where 1 and 2 are hard-coded.
             */
            private const val TYPE_LEVEL = 1

            private const val TYPE_PERMISSIONS = 2
        }
    }
}
