/*
 * Inflates the row view for a guest list view type. The integer type is decoded into a
 * GuestListItemTypeIdentifier by ordinal and mapped to one of three layouts: the invite row, the
 * section header, or a single user row layout. Every user variant shares that user row layout,
 * USER_INVITED included, even though the view holder factory gives invited users their own holder.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import com.brabefen.luna.R
import com.brabefen.luna.orchestra.util.recycler.ViewFactory
import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItemTypeIdentifier

@StabilityInferred(parameters = 1)
class GuestListItemViewFactory : ViewFactory {

    override fun createView(context: Context, container: ViewGroup?, viewType: Int): View? {
        val layoutInflater = LayoutInflater.from(context)
        // values()[viewType] throws ArrayIndexOutOfBoundsException for a negative or too large
        // viewType; for example 2 gives USER_OWNER and 12 throws.
        val type = GuestListItemTypeIdentifier.values()[viewType]

        // attachToRoot is false, so the view comes back unattached and the container only supplies
        // layout parameters; with a null container none are applied.
        return layoutInflater.inflate(
            when (type) {
                GuestListItemTypeIdentifier.INVITE_USER -> InviteUserViewHolder.LAYOUT
                GuestListItemTypeIdentifier.SECTION -> R.layout.cell_guest_list_v2_section
                GuestListItemTypeIdentifier.USER_OWNER,
                GuestListItemTypeIdentifier.USER_GUEST,
                GuestListItemTypeIdentifier.USER_PIN_ONLY,
                GuestListItemTypeIdentifier.USER_ALARM_PIN_ONLY,
                GuestListItemTypeIdentifier.USER_RFID_ONLY,
                GuestListItemTypeIdentifier.USER_FINGERPRINT_ONLY,
                GuestListItemTypeIdentifier.USER_INVITED,
                GuestListItemTypeIdentifier.USER_INSIDE_DOOR_PIN_ONLY,
                GuestListItemTypeIdentifier.USER_FACE_ONLY,
                GuestListItemTypeIdentifier.USER_PALM_ONLY -> R.layout.cell_guest_list_v2_user
            }, container, false
        )
    }

}
