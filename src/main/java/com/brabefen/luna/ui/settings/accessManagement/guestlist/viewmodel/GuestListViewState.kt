/*
 * Holds the guest-list screen's state: the current user, the house ID and which invite actions
 * apply.
 */
package com.brabefen.luna.ui.settings.accessManagement.guestlist.viewmodel

import com.brabefen.luna.model.User

data class GuestListViewState(
    val currentUser: User,
    val houseId: String,
    val inviteUserActionStates: InviteUserActionStates
) {
    /**
     * One flag per invite option or prompt; data class equality makes identical flag sets compare
     * equal.
     */
    data class InviteUserActionStates(
        val supportsEntryCode: Boolean,
        val supportsRfid: Boolean,
        val supportsFingerprint: Boolean,
        val supportAlarmInvitation: Boolean,
        val needToShowScheduledAccessPopUp: Boolean,
        val supportsHandleCode: Boolean,
        val supportsFace: Boolean,
        val supportsPalm: Boolean,
    )
}
