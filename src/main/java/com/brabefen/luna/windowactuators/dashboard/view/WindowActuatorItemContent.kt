/*
 * Renders one cell of a lazy grid of window actuators as a control card, taking the actuator at
 * the given index from the list supplied at construction. The card shows the actuator's name, its
 * location or a fallback string, and a status text from GetActuatorStatus. It is enabled only
 * while the actuator is online, and a click passes the index and actuator back through the
 * callback.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator
import com.pelnetro.design.composables.card.PelneTroControlCard
import com.pelnetro.design.theme.Icons

internal class WindowActuatorItemContent(
    private val actuators: List<WindowActuatorActuator>,
    private val onActuatorClick: (Int, WindowActuatorActuator) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The grid's item count must not exceed actuators.size, or this lookup throws
        // IndexOutOfBoundsException.
        val actuator = actuators[index]
        val windowName = actuator.actuatorName
        val location = actuator.location?.locationName
            ?: stringResource(id = R.string.wa_dashboard_no_location_assigned)
        val isOnline = actuator.isOnline()
        val currentStatus = GetActuatorStatus(actuator.currentState, actuator.isOnline())
        // The click handler is only rebuilt when the callback, the index or the actuator changes.
        val onButtonClick = remember(onActuatorClick, index, actuator) {
            { onActuatorClick(index, actuator) }
        }

        PelneTroControlCard(
            icons = Icons.WA_CLOSED,
            title = windowName,
            subtitle = location,
            enabled = isOnline,
            description = currentStatus,
            onClick = onButtonClick
        )
    }
}
