/*
 * Carries a nullable lock description from one of two sources: RO takes an access request's lock
 * location, RW a lock info's description.
 */
package com.brabefen.luna.orchestra.v1.request.screens

import com.brabefen.luna.orchestra.util.model.intf.AccessRequest
import com.brabefen.luna.orchestra.util.simplified.LockInfo

/**
 * marker class for two different constructors
 */
sealed class LockInstructionVariant(val lockDescription: String?) {

    data class RO(val accessRequest: AccessRequest) : LockInstructionVariant(accessRequest.lockLocation)

    data class RW(val lockInfo: LockInfo) : LockInstructionVariant(lockInfo.lockDescription)
}
