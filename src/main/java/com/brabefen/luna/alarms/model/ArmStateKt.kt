/*
 * Converts arm states into the request to send and into UI labels and icons. A current ArmState is
 * first mapped to an ArmStateRequest, whose extension properties then supply a string resource and
 * an icon. getIcon picks an icon directly from a possibly null ArmState.
 */
@file:JvmName("ArmStateKt")

package com.brabefen.luna.alarms.model

import com.brabefen.luna.R
import com.pelnetro.design.theme.Icons

/**
 * UNINITIALISED has no matching request, so it yields null, and callers must handle that.
 */
fun armStateToArmStateRequest(armState: ArmState): ArmStateRequest? {
    return when (armState) {
        ArmState.ARM_STATE_ARMED -> ArmStateRequest.FULL_ARM
        ArmState.ARM_STATE_PART_ARM -> ArmStateRequest.PARTIAL_ARM
        ArmState.ARM_STATE_UNSET -> ArmStateRequest.DISARM
        else -> null
    }
}

val ArmStateRequest.actionStringRes: Int
    get() {
        return when (this) {
            ArmStateRequest.FULL_ARM -> R.string.away_arm_label
            ArmStateRequest.PARTIAL_ARM -> R.string.home_arm_label
            ArmStateRequest.DISARM -> R.string.disarm_label
        }
    }

val ArmStateRequest.icon: Icons
    get() {
        return when (this) {
            ArmStateRequest.FULL_ARM -> Icons.SHIELD_AWAY
            ArmStateRequest.PARTIAL_ARM -> Icons.SHIELD_HOME
            ArmStateRequest.DISARM -> Icons.SHIELD_DISARM
        }
    }

/**
 * Null and UNINITIALISED both fall to the question-mark icon.
 */
fun getIcon(armState: ArmState?): Icons = when (armState) {
    ArmState.ARM_STATE_UNSET -> Icons.SHIELD_DISARM
    ArmState.ARM_STATE_PART_ARM -> Icons.SHIELD_HOME
    ArmState.ARM_STATE_ARMED -> Icons.SHIELD_AWAY
    else -> Icons.QUESTION_MARK_CIRCLE
}
