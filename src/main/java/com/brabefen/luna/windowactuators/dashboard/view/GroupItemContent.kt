/*
 * Draws one grid cell for a window actuator group by casting the entry at the index to
 * WindowActuatorGroup and showing it as a control card. The card uses the group name as its title,
 * is enabled only while the group is online, and describes the group's actuator status. A click
 * passes the index to the shared callback.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.model.dashboard.WindowActuatorGroup
import com.pelnetro.design.composables.card.PelneTroControlCard
import com.pelnetro.design.theme.Icons

private class GroupItemContent(
    private val items: List<Any>,
    private val onClick: (AAEDeviceType?, Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The cast throws ClassCastException if the entry at this index is not a group.
        val group = items[index] as WindowActuatorGroup
        // A group with no name gets an empty title.
        val name = group.groupName ?: ""
        val online = group.isOnline()
        val status = GetActuatorStatus(group.actuatorStatus, group.isOnline())
        val waGroupPic = Icons.WA_GROUP
        PelneTroControlCard(
            title = name,
            enabled = online,
            description = status,
            icons = waGroupPic,
            // Groups are opened without a device type
            onClick = { onClick(null, index) }
        )
    }
}
