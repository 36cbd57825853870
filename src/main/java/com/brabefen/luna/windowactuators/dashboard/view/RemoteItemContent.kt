/*
 * Draws one grid cell for a window actuator remote by casting the entry at the index to
 * WindowActuatorRemote and showing it as a control card. The card shows the remote's name, uses
 * its location name as the subtitle and is enabled only while the remote is online. A click
 * reports the remote device type and the index to the shared callback.
 */
package com.brabefen.luna.windowactuators.dashboard.view

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.commons.model.AAEDeviceType
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote
import com.pelnetro.design.composables.card.PelneTroControlCard
import com.pelnetro.design.theme.Icons

private class RemoteItemContent(
    private val items: List<Any>,
    private val onClick: (AAEDeviceType?, Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val remote = items[index] as WindowActuatorRemote
        val name = remote.remoteName
        // A remote with no location, or a location with no name, shows the localized no-location
        // text instead.
        val desc = remote.location?.locationName ?: stringResource(R.string.wa_dashboard_no_location_assigned)
        val online = remote.isOnline()
        val waRemotePic = Icons.WA_REMOTE
        PelneTroControlCard(
            title = name,
            subtitle = desc,
            enabled = online,
            icons = waRemotePic,
            onClick = { onClick(AAEDeviceType.WINDOW_ACTUATOR_REMOTE, index) }
        )
    }
}
