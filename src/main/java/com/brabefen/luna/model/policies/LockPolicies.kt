/*
 * Enumerates two lock policy kinds as plain constants without fields or behavior.
 */
package com.brabefen.luna.model.policies

enum class LockPolicies {
    SECURE_REMOTE_ACCESS, HIDE
}
