/*
 * Draws one row of a lazy location list as a compact radio item. The row whose location equals
 * selected is shown checked, and a tap on the row passes that row's location to onSelect.
 */
package com.brabefen.luna.ui.common.universal.location

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.brabefen.luna.model.UniversalDeviceLocation
import com.pelnetro.design.composables.listItem.PelneTroCompactRadioItem

class LocationListItemContent(
    private val locations: List<UniversalDeviceLocation>,
    private val selected: UniversalDeviceLocation,
    private val onSelect: (location: UniversalDeviceLocation) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside 0 until locations.size throws, so the lazy list's item count must match
        // locations.
        val location = locations[index]
        with(scope) {
            // Uses an empty title when locationName is null. The radio's Boolean is ignored, and
            // remember keyed on onSelect and location keeps one click lambda across
            // recompositions.
            PelneTroCompactRadioItem(
                modifier = Modifier.fillMaxWidth(),
                title = location.locationName.orEmpty(),
                checked = location == selected,
                onClick = remember(onSelect, location) { { _: Boolean -> onSelect(location) } },
            )
        }
    }
}
