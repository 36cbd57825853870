/*
 * Renders the device settings screen body as a Scaffold with the action button in its top bar and,
 * in its body, either a centred progress spinner or the device list. The caller owns all the state
 * passed in. While processingVisible is true the list is not composed at all, so it takes priority
 * over loading. The list rows come from DeviceListContent, which is given the same hub, remotes,
 * actuators and loading state.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorActuator
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorRemote

@Composable
fun DevicesScaffoldContent(
    onActionClick: () -> Unit,
    processingVisible: MutableState<Boolean>,
    loading: State<Boolean>,
    hub: MutableState<WindowActuatorHub>,
    navController: NavController,
    remotes: MutableState<List<WindowActuatorRemote>>,
    actuators: MutableState<List<WindowActuatorActuator>>
) {
    Scaffold(
        topBar = {
            ActionButtonContent(onActionClick)
        }
    ) { padding ->
        if (processingVisible.value) {
            // The Scaffold padding keeps the spinner clear of the top bar, and fillMaxSize with
            // centred arrangement puts it in the middle of the remaining area.
            Column(
                Modifier
                    .padding(padding)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ProgressSpinnerModalDefaultText()
            }
        } else {
            // Box stacks its children, so the empty-state view is drawn over the list instead of
            // below it.
            Box(contentAlignment = Alignment.TopStart) {
                LazyColumn(
                    Modifier
                        .padding(padding)
                        .fillMaxSize(),
                    content = DeviceListContent(loading, hub, navController, remotes, actuators)
                )
                // Display this if there are no remotes/devices
                if (remotes.value.isEmpty() && actuators.value.isEmpty() && !loading.value) {
                    // Because of the loading check, an empty list during a fetch never shows this
                    // view. It fills the whole Box without the Scaffold padding.
                    NoDevicesView(Modifier.fillMaxSize())
                }
            }
        }
    }
}
