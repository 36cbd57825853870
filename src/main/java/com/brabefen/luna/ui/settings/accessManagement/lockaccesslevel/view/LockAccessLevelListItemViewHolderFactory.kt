/*
 * Picks the view holder for a row from its view type: 1 gives the level-row holder and 2 the
 * permissions holder. Any other value throws IllegalArgumentException, so a new row type in the
 * builder needs a case here too.
 */
package com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.view

import android.view.View

import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.lockaccesslevel.model.LockAccessLevelListItemData

class LockAccessLevelListItemViewHolderFactory : ViewHolderFactory<BaseListItemModelViewHolder<LockAccessLevelItemIdentifier, LockAccessLevelListItemData>> {

    override fun createViewHolder(type: Int, itemView: View): BaseListItemModelViewHolder<LockAccessLevelItemIdentifier, LockAccessLevelListItemData> {
        // Types match the ones used by LockAccessState.Builder: 1 for access levels, 2 for permissions
        return when(type) {
            // itemView must already be inflated from the layout this holder binds, since it builds
            // a Gmv2ItemTitleValueLinkBinding from it.
            1 ->
                LockAccessLevelViewHolder(itemView)
            2 ->
                LockAccessPermissionsViewHolder(itemView)
            else ->
                throw IllegalArgumentException("Type $type not valid")
        }
    }
}
