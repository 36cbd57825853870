/*
 * Models the rows of the guest list as a sealed hierarchy of one invite entry, titled section
 * headers, house users and invited users, so a when over GuestListItem must handle each of the
 * four cases.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.model

import androidx.compose.runtime.internal.StabilityInferred
import com.quabevan.network.model.HouseUser

@StabilityInferred(parameters = 1)
sealed class GuestListItem {
    @StabilityInferred(parameters = 1)
    object InviteUserItem: GuestListItem()

    @StabilityInferred(parameters = 1)
    data class SectionItem(val sectionTitle: String) : GuestListItem()

    @StabilityInferred(parameters = 0)
    data class UserItem(val user: HouseUser) : GuestListItem()

    @StabilityInferred(parameters = 0)
    data class UserItemInvited(val user: InvitedHouseUser): GuestListItem()
}
