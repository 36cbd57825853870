/*
 * Opens the panic button for the first alarm of the given house. The house must have at least one
 * alarm when invoked, because first() throws on an empty collection.
 */
package com.brabefen.luna.ui.main.house

import com.brabefen.luna.model.House

internal class HouseActivityOpenFirstAlarmLambda(
    private val activity: HouseActivity,
    private val house: House
) : () -> Unit {
    override fun invoke() = activity.showPanicButton(house.houseAlarms().first().getID())
}
