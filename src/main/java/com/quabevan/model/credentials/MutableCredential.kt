/*
 * Makes the Credential details var, so a copy can be edited in place. mutate() copies each
 * property, including createdAt, updatedAt, loadedDate and unverified, which are not redeclared
 * here, into a new MutableCredentialImpl.
 */
package com.quabevan.model.credentials

import com.quabevan.model.supporting.credentials.schedule.AccessSchedule

/**
 * A Credential whose details can be changed before it is sent on.
 */
interface MutableCredential : Credential {
    override var id: String
    override var lockId: String
    override var userId: String
    override var pin: String?
    override var slot: Int
    /**
     * An overriding var must keep Credential's types exactly, so type and state stay nullable and
     * a copy may hold null for either.
     */
    override var type: Credential.Type?
    override var firstName: String
    override var lastName: String
    override var state: Credential.State?
    override var accessSchedule: AccessSchedule
    override var hasRFID2FACode: Boolean
}

/**
 * A changeable copy of this credential.
 */
fun Credential.mutate(): MutableCredential = MutableCredentialImpl(
    id = id,
    lockId = lockId,
    userId = userId,
    pin = pin,
    slot = slot,
    type = type,
    firstName = firstName,
    lastName = lastName,
    state = state,
    accessSchedule = accessSchedule,
    createdAt = createdAt,
    updatedAt = updatedAt,
    loadedDate = loadedDate,
    unverified = unverified,
    hasRFID2FACode = hasRFID2FACode,
)
