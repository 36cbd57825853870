/*
 * Renders one row of a lazy house list as a compact radio item. The item is checked when its house
 * equals the current selection.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.brabefen.luna.model.MyHouseData
import com.pelnetro.design.composables.listItem.PelneTroCompactRadioItem

private class HouseItemContent(
    private val houses: List<MyHouseData>,
    private val selectedHouse: MyHouseData?,
    private val onHouseSelectedClick: (MyHouseData) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within houses, or the lookup throws.
        val house = houses[index]

        // Each composition creates a new handler that binds this row's house to the click.
        PelneTroCompactRadioItem(
            title = house.houseName,
            checked = house == selectedHouse,
            onClick = HouseClickHandler(onHouseSelectedClick, house)::onChecked
        )
    }
}
