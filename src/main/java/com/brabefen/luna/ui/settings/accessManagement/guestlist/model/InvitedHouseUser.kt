/*
 * Holds an invited user's name, optional thumbnail URL, credential icon URLs, access rules and
 * invitation ids, and is wrapped by GuestListItem.UserItemInvited for display in the list.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.model

import androidx.compose.runtime.internal.StabilityInferred
import com.quabevan.network.model.HouseUserRules

@StabilityInferred(parameters = 0)
data class InvitedHouseUser(
    val name: String,
    val thumbnailUrl: String?,
    val credentialIconUrls: List<String>,
    val rules: HouseUserRules,
    val invitationIds: List<String>,
)
