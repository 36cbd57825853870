/*
 * Uses the groupId as a group item's grid key, so the key follows the group and not its position.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup

@Suppress("FunctionName")
private object GroupKey : (Int, WindowActuatorGroup) -> Any {
    override fun invoke(index: Int, group: WindowActuatorGroup): Any {
        return group.groupId
    }
}
