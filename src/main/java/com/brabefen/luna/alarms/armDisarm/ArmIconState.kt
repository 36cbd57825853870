/*
 * Lists the five visual states an arm icon can take.
 */
package com.brabefen.luna.alarms.armDisarm

enum class ArmIconState {
    ENABLED,
    DISABLED,
    HIGHLIGHTED,
    LOADING,
    ARMING
}
