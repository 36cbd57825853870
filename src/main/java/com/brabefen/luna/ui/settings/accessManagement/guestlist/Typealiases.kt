/*
 * Gives shorter names to item-selection listener types, one for each GuestListItem subtype, so a
 * callback can be declared for a single kind of guest list row.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist

import com.brabefen.luna.ui.settings.accessManagement.guestlist.model.GuestListItem

typealias OnUserSelectedListener = OnItemSelectedListener<GuestListItem.UserItem>
typealias OnInvitedUserSelectedListener = OnItemSelectedListener<GuestListItem.UserItemInvited>
typealias OnSectionSelectedListener = OnItemSelectedListener<GuestListItem.SectionItem>
typealias OnInviteUserSelectedListener = OnItemSelectedListener<GuestListItem.InviteUserItem>
