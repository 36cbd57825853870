/*
 * Represents a credential built only from pin, slot, type, user and lock, with every other
 * Credential property returning a fixed default rather than stored data.
 */
package com.quabevan.model.credentials

import com.quabevan.model.supporting.credentials.schedule.AccessSchedule
import org.joda.time.DateTime

data class GeneratedCredential(
    override val pin: String,
    override val slot: Int,
    override val type: Credential.Type?,
    override val userId: String,
    override val lockId: String,
) : Credential {
    /**
     * Id and both names come back as empty strings, never null.
     */
    override val id: String
        get() = ""
    override val firstName: String
        get() = ""
    override val lastName: String
        get() = ""
    override val state: Credential.State?
        get() = null
    override val accessSchedule: AccessSchedule
        get() = AccessSchedule.ALWAYS
    override val createdAt: DateTime?
        get() = null
    override val updatedAt: DateTime?
        get() = null
    override val loadedDate: DateTime?
        get() = null
    /**
     * Always flagged unverified, with the access schedule fixed at ALWAYS.
     */
    override val unverified: Boolean
        get() = true
    override val hasRFID2FACode: Boolean
        get() = false
}
