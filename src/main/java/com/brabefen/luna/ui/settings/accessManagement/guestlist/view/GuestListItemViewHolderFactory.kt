/*
 * Builds the view holder for a guest list row from the same integer view type the view factory
 * receives, decoding it by ordinal. Invite and section types get their own holders, invited users
 * get InvitedUserViewHolder, and all other user variants share UserViewHolder. The when has no
 * else branch, so adding a constant to GuestListItemTypeIdentifier fails to compile until it is
 * mapped here and in the view factory.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.view

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.orchestra.util.recycler.ViewHolderFactory
import com.brabefen.luna.orchestra.util.recycler.viewholder.BaseListItemModelViewHolder
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItem
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItemTypeIdentifier

@StabilityInferred(parameters = 1)
class GuestListItemViewHolderFactory : ViewHolderFactory<BaseListItemModelViewHolder<GuestListItemTypeIdentifier, GuestListItem>> {

    override fun createViewHolder(
        type: Int,
        itemView: View,
    ): BaseListItemModelViewHolder<GuestListItemTypeIdentifier, GuestListItem> {
        // An out-of-range type throws here, as in the view factory, so the int must be an ordinal
        // of GuestListItemTypeIdentifier.
        val typeIdentifier = GuestListItemTypeIdentifier.values()[type]
        return when (typeIdentifier) {
            GuestListItemTypeIdentifier.INVITE_USER -> InviteUserViewHolder(itemView)
            GuestListItemTypeIdentifier.SECTION -> SectionViewHolder(itemView)
            GuestListItemTypeIdentifier.USER_OWNER,
            GuestListItemTypeIdentifier.USER_GUEST,
            GuestListItemTypeIdentifier.USER_PIN_ONLY,
            GuestListItemTypeIdentifier.USER_ALARM_PIN_ONLY,
            GuestListItemTypeIdentifier.USER_RFID_ONLY,
            GuestListItemTypeIdentifier.USER_FINGERPRINT_ONLY,
            GuestListItemTypeIdentifier.USER_INSIDE_DOOR_PIN_ONLY,
            GuestListItemTypeIdentifier.USER_FACE_ONLY,
            GuestListItemTypeIdentifier.USER_PALM_ONLY -> UserViewHolder(itemView)
            // Invited rows get their own holder, matching GuestListItem.UserItemInvited, which
            // carries an InvitedHouseUser instead of a HouseUser.
            GuestListItemTypeIdentifier.USER_INVITED -> InvitedUserViewHolder(itemView)
        }
    }
}
