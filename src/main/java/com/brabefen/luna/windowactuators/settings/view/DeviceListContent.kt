/*
 * Builds the rows of a lazy list of window actuator devices: an optional hub row first, then one
 * row per remote, then one per actuator. The class itself serves as the LazyListScope lambda, with
 * invoke forwarding to populateList. Each row shows the device name, its location name or a
 * no-location string resource, a type-specific icon, and a click that navigates to a route built
 * from the device id.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote
import com.pelnetro.design.composables.listItem.PelneTroLargeIconListItem
import com.pelnetro.design.theme.Icons

/**
 * Function that generates the list items, for PelneTro List Item, to display the devices and
 * their hierarchy.
 */
class DeviceListContent(
    private val loadingState: State<Boolean>,
    private val hubState: MutableState<WindowActuatorHub>,
    private val navController: NavController,
    private val remotesState: MutableState<List<WindowActuatorRemote>>,
    private val actuatorsState: MutableState<List<WindowActuatorActuator>>
) : (LazyListScope) -> Unit {

    override operator fun invoke(lazyListScope: LazyListScope) = lazyListScope.populateList()

    fun LazyListScope.populateList() {
        // The hub row is added only while loadingState.value is true; the remote and actuator rows
        // below do not depend on it.
        if (loadingState.value) {
            item {
                // Read inside the item content, so the row shows the state's value at the time it
                // composes.
                val hub by hubState
                // For a hub with hubId 5 the click navigates to HUB_SETTINGS/5.
                PelneTroLargeIconListItem(
                    title = hub.hubName,
                    subtitle = hub.location?.locationName ?: stringResource(R.string.no_location_assigned),
                    icon = Icons.DEVICE_WA_HUB,
                    onClick = { navController.navigate("HUB_SETTINGS/${hub.hubId}") }
                )
            }
        }

        // Remotes and actuators are read once while the list is built; an empty list adds no rows.
        val remotes by remotesState
        for (remote in remotes) {
            item {
                PelneTroLargeIconListItem(
                    title = remote.remoteName,
                    subtitle = remote.location?.locationName
                        ?: stringResource(R.string.no_location_assigned),
                    icon = Icons.DEVICE_WA_REMOTE,
                    onClick = { navController.navigate("REMOTE_SETTINGS/${remote.remoteId}") }
                )
            }
        }

        val actuators by actuatorsState
        for (actuator in actuators) {
            item {
                // For an actuator with actuatorId 12 the click navigates to WA_SETTINGS/12.
                PelneTroLargeIconListItem(
                    title = actuator.actuatorName,
                    subtitle = actuator.location?.locationName
                        ?: stringResource(R.string.no_location_assigned),
                    icon = Icons.DEVICE_WA_CLOSED,
                    onClick = { navController.navigate("WA_SETTINGS/${actuator.actuatorId}") }
                )
            }
        }
    }
}
