/*
 * Function object that gives a map of alarm hubs to a House and returns the list that the house
 * produces from it.
 */
package com.brabefen.luna.alarms.data

import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.model.House

internal class HouseAlarmHubMapper(
    private val house: House,
) : (Map<String, AlarmHub>) -> List<AlarmHub> {
    override fun invoke(map: Map<String, AlarmHub>): List<AlarmHub> {
        return house.setAlarmHubMap(map)
    }
}
