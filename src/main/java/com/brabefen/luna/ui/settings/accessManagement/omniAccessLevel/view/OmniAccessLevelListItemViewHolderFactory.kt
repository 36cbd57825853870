/*
 * Maps a view type number to the holder that draws an access level row. Only type 1 is recognized,
 * and it builds an OmniAccessLevelViewHolder around the given item view.
 */
package com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.view

import android.view.View
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model.OmniAccessLevelItemIdentifier
import com.brabefen.luna.ui.settings.accessManagement.omniAccessLevel.model.OmniAccessLevelListItemData

class OmniAccessLevelListItemViewHolderFactory :
    ViewHolderFactory<BaseListItemModelViewHolder<OmniAccessLevelItemIdentifier, OmniAccessLevelListItemData>> {

    override fun createViewHolder(
        type: Int,
        itemView: View
    ): BaseListItemModelViewHolder<OmniAccessLevelItemIdentifier, OmniAccessLevelListItemData> =
        when (type) {
            // Any other type throws IllegalArgumentException, so every row handed to this factory
            // must use type 1.
            1 -> OmniAccessLevelViewHolder(itemView)
            else -> throw IllegalArgumentException("Type $type not valid")
        }
}
