/*
 * Renders a full-width radio row for the "no location" choice. The row is checked only when the
 * given location is null.
 */
package com.brabefen.luna.ui.common.universal.location

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.model.UniversalDeviceLocation
import com.pelnetro.design.composables.listItem.PelneTroCompactRadioItem

@Composable
internal fun LazyItemScope.NoLocationItem(
    location: UniversalDeviceLocation?,
    onSelect: (location: UniversalDeviceLocation?) -> Unit
) {
    // A click always reports null to onSelect. Tapping the row therefore clears the selection
    // rather than toggling it, and clicking it again while it is checked reports null once more.
    PelneTroCompactRadioItem(
        modifier = Modifier.fillMaxWidth(),
        title = stringResource(R.string.no_location_assigned),
        checked = location == null,
        onClick = { onSelect(null) }
    )
}
