/*
 * Immutable snapshot of what an entry code screen needs for one lock and one user. As a data
 * class, it gets value equality and copy for changing single fields.
 */
package com.brabefen.luna.ui.settings.accessManagement.entrycode

import com.brabefen.luna.model.credential.Credential

data class EntryCodeGetterProperties(
    val hideEntryCode: Boolean,
    val guestViewHimSelf: Boolean,
    val pinCode: Credential?,
    val maxPinLength: Int,
    val isManagingSelf: Boolean,
    val isOwnerOfTheLock: Boolean,
    val lockName: String,
    val userName: String,
    val userImageUrl: String?,
    val manageButtonLabel: Int,
    val activateButtonLabel: Int,
    val ownerChangePinTitle: Int,
    val othersChangePinTitle: Int

)
