/*
 * Stores a credential whose identity, pin, slot, names, state, schedule and RFID flag can be
 * reassigned, while the timestamps and unverified stay fixed.
 */
package com.quabevan.model.credentials

import com.quabevan.model.supporting.credentials.schedule.AccessSchedule
import org.joda.time.DateTime

/**
 * Equality and hashCode cover every field, so mutating one changes its hash.
 */
internal data class MutableCredentialImpl(
    override var id: String,
    override var lockId: String,
    override var userId: String,
    override var pin: String?,
    override var slot: Int,
    override var type: Credential.Type?,
    override var firstName: String,
    override var lastName: String,
    override var state: Credential.State?,
    override var accessSchedule: AccessSchedule,
    override val createdAt: DateTime?,
    override val updatedAt: DateTime?,
    override val loadedDate: DateTime?,
    override val unverified: Boolean,
    override var hasRFID2FACode: Boolean,
) : MutableCredential
