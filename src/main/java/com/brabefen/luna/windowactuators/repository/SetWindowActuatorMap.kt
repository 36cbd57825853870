/*
 * Stores the given system map on its house, then returns the map's systems as a list.
 */
package com.brabefen.luna.windowactuators.repository

import com.brabefen.luna.model.House
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem

internal class SetWindowActuatorMap(private val house: House) :
    (Map<String, WindowActuatorSystem>) -> List<WindowActuatorSystem> {
    override fun invoke(map: Map<String, WindowActuatorSystem>): List<WindowActuatorSystem> {
        house.setWindowActuatorMap(map)
        // The values are copied, so changing the list leaves the map untouched.
        return ArrayList(map.values)
    }
}
