/*
 * Lays a screen out as a Scaffold whose top bar clears the loading flag before running the back
 * callback. Its body hands the state holders, view model, navigation controller and banner to
 * ExistRemoteDeviceListScreenContent, drawn inside the scaffold's padding. The state holders
 * belong to the caller, so writes made here are seen wherever else those same objects are read.
 */
package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.brabefen.luna.model.Bridge
import com.brabefen.luna.multiprotocolgateway.wifi.viewmodel.LockConnectToRemoteDeviceViewModel
import com.brabefen.luna.windowactuators.model.BannerState
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub

/**
 * Being a composable function object, an instance can be passed anywhere composable content is
 * expected; showLoading is used only by the back action.
 */
internal class ScaffoldContent
    (
    private val onBack: () -> Unit,
    private val showLoading: MutableState<Boolean>,
    private val showEmpty: MutableState<Boolean>,
    private val bridges: MutableState<List<Bridge>>,
    private val windowActuatorHubs: MutableState<List<WindowActuatorHub>>,
    private val selectedId: MutableState<String>,
    private val viewModel: LockConnectToRemoteDeviceViewModel,
    private val navController: NavController,
    private val banner: MutableState<BannerState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Scaffold(
            topBar = {
                // The back handler is only rebuilt when the callback changes
                val onBackClick = remember(onBack) {
                    {
                        // Cleared before onBack runs, so the flag is already false whatever the
                        // callback does next.
                        showLoading.value = false
                        onBack()
                    }
                }
                TopBar(onBackClick)
            }
        ) { paddingValues: PaddingValues ->
            ExistRemoteDeviceListScreenContent(
                showEmpty,
                bridges,
                windowActuatorHubs,
                selectedId,
                viewModel,
                navController,
                banner
            ).ScreenContent(paddingValues)
        }
    }
}
