/*
 * Builds the rows for the window access level list. createViewHolder turns view type 1 into a
 * WindowAccessLevelViewHolder over the given item view. Any other type throws
 * IllegalArgumentException, so the list must report 1 for every row.
 */
package com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.view

import android.view.View
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model.WindowAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.windowaccesslevel.model.WindowAccessLevelListItemData

class WindowAccessLevelListItemViewHolderFactory :
    ViewHolderFactory<BaseListItemModelViewHolder<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData>> {

        override fun createViewHolder(
            type: Int,
            itemView: View
        ) : BaseListItemModelViewHolder<WindowAccessLevelItemIdentifier, WindowAccessLevelListItemData> = when (type){
            // Type 1 is the only row kind this factory knows. It must match the view type the list
            // reports for each item.
            1 -> WindowAccessLevelViewHolder(itemView)
            else -> throw IllegalArgumentException("Type $type not valid")
        }
    }
