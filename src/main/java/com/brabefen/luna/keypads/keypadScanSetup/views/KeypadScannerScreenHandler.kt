/*
 * Maps each ScanKeypadViewModel view state to a navigation call, using route strings built from
 * KeypadScannerRoutes. The work runs inside a LaunchedEffect keyed on viewState, so it runs again
 * only when a state that is not equal to the last one arrives. Each run makes exactly one navigate
 * call. Meanwhile an empty screen is drawn, so the visible content comes from the destination.
 */
package com.brabefen.luna.keypads.keypadScanSetup.views

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController

import com.brabefen.luna.keypads.keypadScanSetup.viewModels.ScanKeypadViewModel
import com.brabefen.luna.ui.common.EmptyScreen

@Composable
fun KeypadScannerScreenHandler(
    navController: NavController,
    viewState: ScanKeypadViewModel.ViewState,
) {
    LaunchedEffect(viewState) {
         // Any state not matched below falls back to navigating to this handler's own route.
         when (viewState) {
            is ScanKeypadViewModel.ViewState.RegisterDevice -> navController.navigate(KeypadScannerRoutes.RegisterDeviceRoute.name)
            is ScanKeypadViewModel.ViewState.NoKeypadsScanned -> navController.navigate(KeypadScannerRoutes.NoKeypadFoundRoute.name)
            is ScanKeypadViewModel.ViewState.MultipleKeypadsScanned -> navController.navigate(KeypadScannerRoutes.MultipleKeypadsFound.name)
            is ScanKeypadViewModel.ViewState.NoUnpairedLocksFound -> navController.navigate(KeypadScannerRoutes.NoUnpairedLockRoute.name)
            is ScanKeypadViewModel.ViewState.LinkedKeypadFound -> navController.navigate(KeypadScannerRoutes.LinkedKeypadFound.name)
            is ScanKeypadViewModel.ViewState.ScanKeypads -> navController.navigate(KeypadScannerRoutes.KeypadAScannerRoute.name)
            is ScanKeypadViewModel.ViewState.ErrorRegisteredByCurrentUser -> {
                // Stays empty when appDevices, mainImageUrls or productImage is null, so the query
                // argument is always present even without an image.
                var deviceImageUrl = ""
                viewState.setupResources.appDevices?.mainImageUrls?.productImage?.let {
                    deviceImageUrl = it
                }
                // Builds a route such as
                // KeypadFoundRegisteredUnderCurrentUser?deviceImageUrl=<encoded>. Uri.encode
                // escapes characters like / and :, so the whole URL stays one query value.
                navController.navigate(
                    KeypadScannerRoutes.KeypadFoundRegisteredUnderCurrentUser.name + "?" +
                            KeypadScannerRoutes.DEVICE_IMAGE_URL + "=" + Uri.encode(deviceImageUrl),
                )
            }
            is ScanKeypadViewModel.ViewState.ErrorRegisteredByAnotherUser -> {
                // Same image fallback and route building as the current-user case, but for the
                // route shown when another user registered the keypad.
                var deviceImageUrl = ""
                viewState.setupResources.appDevices?.mainImageUrls?.productImage?.let {
                    deviceImageUrl = it
                }
                navController.navigate(
                    KeypadScannerRoutes.KeypadFoundRegisteredUnderAnotherUser.name + "?" +
                            KeypadScannerRoutes.DEVICE_IMAGE_URL + "=" + Uri.encode(deviceImageUrl),
                )
            }
            else -> navController.navigate(KeypadScannerRoutes.KeypadScannerScreenHandler.name)
         }
    }
    // Placeholder content shown while the effect above navigates away.
    EmptyScreen()
}
