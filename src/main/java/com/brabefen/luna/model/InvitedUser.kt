/*
 * Parcelable pairing of a full name with that person's invitation IDs.
 */
package com.brabefen.luna.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class InvitedUser(val invitationIDs: List<String>, val fullName: String): Parcelable
