/*
 * Carries one invitation record; every field is nullable, so any may be missing.
 */
package com.quabevan.model.data.lock

import org.joda.time.DateTime

/**
 * dateCreated is a raw Long, kept apart from the Joda DateTime fields createdAt and updatedAt.
 */
data class Invitation(
      val invitationId: String?,
      val identifier: String?,
      val deviceId: String?,
      val deviceType: String?,
      val rule: String?,
      val type: String?,
      val dateCreated: Long?,
      val callingUserId: String?,
      val name:String?,
      val createdAt:DateTime?,
      val updatedAt:DateTime?
)
