package com.brabefen.luna.windowactuators.dashboard.view

import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator

// Maps a grid index to the key computed from the index and the actuator at that position.
internal class WindowActuatorItemKey(
    private val key: (Int, WindowActuatorActuator) -> Any,
    private val actuators: List<WindowActuatorActuator>,
) : (Int) -> Any {
    /**
     * The index must lie within actuators; an out-of-range index throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any {
        return key(index, actuators[index])
    }
}
