package com.brabefen.luna.multiprotocolgateway.wifi.view

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import com.brabefen.luna.model.AAEDevice

/**
 * File:HubNewDeviceListScreenContent.kt
 *
 * This class represents the main screen content for displaying a list of new devices in the hub.
 * It composes the screen structure including navigation, back button handling, and content body.
 *
 * @param navController The NavController for handling navigation between screens
 * @param textState State for managing text-related information
 * @param flagState Boolean state for controlling UI state
 * @param devicesState State containing the list of available AAE devices
 *
 */
class HubNewDeviceListScreenContent(
    private val navController: NavController,
    private val textState: MutableState<String?>,
    private val flagState: MutableState<Boolean>,
    private val devicesState: MutableState<List<AAEDevice>>
) {
    /**
     * The same state objects go to the body, so its changes reach whoever owns them. The Scaffold
     * padding is passed on so the body is laid out below the top bar. New content objects are
     * built on each recomposition.
     */
    @Composable
    operator fun invoke() {
        Scaffold(
            topBar = {
                BackButtonContent(navController = navController)
            },
            content = {
                ScreenBodyContent(
                    selectedName = textState,
                    isEmpty = flagState,
                    devices = devicesState,
                    navController = navController
                ).renderScreenBody(it)
            }
        )
    }
}
