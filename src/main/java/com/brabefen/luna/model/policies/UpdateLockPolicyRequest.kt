/*
 * Every field is nullable with a null default, and it lacks the response's entry-code-management,
 * motion and front-face fields.
 */
package com.brabefen.luna.model.policies

data class UpdateLockPolicyRequest(
    val secureRemoteAccess: Boolean? = null,
    val hideEntryCodes: Boolean? = null,
    val relatchTimerSec: Int? = null,
    val activationPulseLength: Int? = null,
    val tamperTooManyUnlockAttempts: Boolean? = null,
    val tamperDoorForcedOpen: Boolean? = null
)
