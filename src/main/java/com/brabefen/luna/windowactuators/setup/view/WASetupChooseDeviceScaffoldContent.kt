/*
 * Assembles the choose-device screen in a Material Scaffold whose top bar and body share one
 * dialog flag, so the close icon and the quit dialog act on the same state. Device data and the
 * other callbacks pass unchanged to the body.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.brabefen.luna.windowactuators.model.setup.DeviceDisplayInfo

@Composable
internal fun WASetupChooseDeviceScaffoldContent(
    state: MutableState<Boolean>,
    onQuit: () -> Unit,
    onContinue: () -> Unit,
    onSearchAgain: () -> Unit,
    onGetHelp: () -> Unit,
    devices: List<DeviceDisplayInfo>,
    selectedDevice: DeviceDisplayInfo,
    onDeviceSelected: (DeviceDisplayInfo) -> Unit
) {

    // The padding the Scaffold supplies is handed to the body, so its list and dock are laid out
    // inside the area the Scaffold leaves beside the top bar.
    Scaffold(
        topBar = {
            TopBarContent(state)
        },
        content = {
            WASetupChooseDeviceBody(
                padding = it,
                onQuit = onQuit,
                onContinue = onContinue,
                onSearchAgain = onSearchAgain,
                onGetHelp = onGetHelp,
                devices = devices,
                selectedDeviceInfo = selectedDevice,
                onDeviceSelected = onDeviceSelected,
                state = state
            )
        }
    )
}
