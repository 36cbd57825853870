/*
 * Holds a lock's policy values, with the first three fields required by the constructor.
 */
package com.brabefen.luna.model.policies

data class LockPolicyResponse(
    val secureRemoteAccess: Boolean,
    val hideEntryCodes: Boolean,
    val relatchTimerSec: Int,
    val entryCodeManagementEnabled: Boolean? = null,
    val activationPulseLength: Int? = null,
    val motionDetectionEventTriggerTime: Int? = null,
    val tamperTooManyUnlockAttempts: Boolean? = null,
    val tamperDoorForcedOpen: Boolean? = null,
    val tamperFrontFaceRemoved: Boolean? = null
)
