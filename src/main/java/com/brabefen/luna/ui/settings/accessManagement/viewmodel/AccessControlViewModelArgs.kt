/*
 * Parcelable sealed arguments naming a house plus either a registered user or their invitations,
 * for the access-control view model.
 */
package com.brabefen.luna.ui.settings.accessManagement.viewmodel

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

sealed class AccessControlViewModelArgs : Parcelable {
    abstract val houseId: String

    @Parcelize
    data class RegisteredUserArgs(override val houseId: String, val userId: String, val userName: String)
        : AccessControlViewModelArgs()

    /**
     * Holds a list of invitation IDs rather than one user ID.
     */
    @Parcelize
    data class InvitedUserArgs(override val houseId: String, val invitationIDs: List<String>, val userName: String)
        : AccessControlViewModelArgs()
}
