/*
 * Builds the row composable for a lazy list of locations: each row is a compact radio item titled
 * from its list entry and checked when it equals the selected location.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.model.UniversalDeviceLocation
import com.pelnetro.design.composables.listItem.PelneTroCompactRadioItem

@Suppress("FunctionName")
fun IndexedItemContent(
    items: List<UniversalDeviceLocation>,
    selectedLocation: UniversalDeviceLocation,
    onLocationSelected: (location: UniversalDeviceLocation) -> Unit
): @Composable (scope: LazyItemScope, index: Int) -> Unit = { scope, index ->
    val location = items[index]
    val headline = if (index == 0) {
        // Row 0 always shows the no-location label, whatever location it holds.
        stringResource(R.string.no_location_assigned)
    } else {
        // A location whose name is null gets an empty title.
        location.locationName
            ?: ""
    }
    PelneTroCompactRadioItem(
        title = headline,
        onClick = remember(onLocationSelected, location) {
            // Remembered on both callback and location, so recomposition reuses the same listener
            // until either one changes.
            LocationSelectListener(
                callback = onLocationSelected,
                location = location
            )
        },
        checked = selectedLocation == location,
    )
}
