/*
 * Enumerates the arm or disarm commands a user can request.
 */
package com.brabefen.luna.alarms.model

enum class ArmStateRequest {
    FULL_ARM, PARTIAL_ARM, DISARM
}
