/*
 * Holds the rows of the window access level list along with the level in effect and an optional
 * pending one. Builder takes both levels up front and works out which row is marked selected. Each
 * add call appends one row, so the order of the calls sets the row order. build then wraps the
 * rows it has gathered with both levels, unchanged.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model

import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.WindowAccessLevelItemListModel
import com.brabefen.luna.ui.settings.common.ViewAttributes

data class WindowAccessState(
    val models: List<WindowAccessLevelItemListModel>,
    val currentWindowAccessLevel: WindowAccessLevel,
    val stagedWindowAccessLevel: WindowAccessLevel?
) {

    class Builder(
        private val mCurrentWindowAccessLevel: WindowAccessLevel,
        private val mStagedWindowAccessLevel: WindowAccessLevel?
    ) {

        /**
         * A staged level wins over the current one. With current GUEST and staged OWNER, the owner
         * row is marked selected; with staged null, the guest row is.
         */
        val mSelectedAccessLevel = mStagedWindowAccessLevel ?: mCurrentWindowAccessLevel
        /**
         * The capacity of 4 only sets the starting size, and the list grows past it. Calling an
         * add method twice appends a duplicate row.
         */
        private val items = ArrayList<WindowAccessLevelItemListModel>(4)

        /**
         * Each add method returns the builder through apply so calls can be chained. isSelectable
         * is passed through as given, while the selected flag comes from comparing the row's level
         * with mSelectedAccessLevel.
         */
        fun addNoAccessState(isSelectable: Boolean) = apply {
            this.items.add(
                WindowAccessLevelItemListModel(
                    type             = ItemType.ACCESS_LEVEL,
                    identifier       = WindowAccessLevelItemIdentifier.ID_NONE,
                    data             = WindowAccessLevelListItemData.AccessLevelItemData(
                        level         = WindowAccessLevel.NONE,
                        attributes    = ViewAttributes(mSelectedAccessLevel == WindowAccessLevel.NONE, isSelectable)
                    )
                )
            )
        }

        fun addGuestAccessState(isSelectable: Boolean) = apply {
            this.items.add(
                WindowAccessLevelItemListModel(
                    type             = ItemType.ACCESS_LEVEL,
                    identifier       = WindowAccessLevelItemIdentifier.ID_GUEST,
                    data             = WindowAccessLevelListItemData.AccessLevelItemData(
                        level         = WindowAccessLevel.GUEST,
                        attributes    = ViewAttributes(mSelectedAccessLevel == WindowAccessLevel.GUEST, isSelectable)
                    )
                )
            )
        }

        fun addOwnerAccessState(isSelectable: Boolean) = apply {
            this.items.add(
                WindowAccessLevelItemListModel(
                    type             = ItemType.ACCESS_LEVEL,
                    identifier       = WindowAccessLevelItemIdentifier.ID_OWNER,
                    data             = WindowAccessLevelListItemData.AccessLevelItemData(
                        level        = WindowAccessLevel.OWNER,
                        attributes   = ViewAttributes(mSelectedAccessLevel == WindowAccessLevel.OWNER, isSelectable)
                    )
                )
            )
        }

        /**
         * Both levels are passed on as given rather than only the resolved one, so the state still
         * tells a pending change apart from the applied level.
         */
        fun build() = WindowAccessState(
            models                  = this.items,
            currentWindowAccessLevel = this.mCurrentWindowAccessLevel,
            stagedWindowAccessLevel  = mStagedWindowAccessLevel
        )
    }
}
