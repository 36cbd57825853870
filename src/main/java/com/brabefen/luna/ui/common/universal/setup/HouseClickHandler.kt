/*
 * Turns a radio item's checked callback into a selection of one fixed house.
 */
package com.brabefen.luna.ui.common.universal.setup

import com.brabefen.luna.model.MyHouseData

internal class HouseClickHandler(
    private val onHouseSelectedClick: (MyHouseData) -> Unit,
    private val house: MyHouseData
) {
    /**
     * It ignores isChecked, so every click reselects the house.
     */
    fun onChecked(isChecked: Boolean) {
        onHouseSelectedClick(house)
    }
}
