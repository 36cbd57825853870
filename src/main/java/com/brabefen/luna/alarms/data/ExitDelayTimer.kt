/*
 * Holds an exit delay countdown value, the arm state it leads to, and optional area names, which
 * default to null.
 */
package com.brabefen.luna.alarms.data

import com.brabefen.luna.alarms.model.ArmState

data class ExitDelayTimer(
    val timer: Long,
    val newArmState: ArmState,
    val areaNames: List<String>? = null
)
