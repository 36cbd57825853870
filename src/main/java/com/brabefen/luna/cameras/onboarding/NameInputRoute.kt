/*
 * Runs the device-naming step of camera onboarding. The field is prefilled from two name parts
 * with all text selected. Saving stores the name in the camera view model, then picks the next
 * route from the current permission state. Back pops the stack, and the top action raises the
 * shared quit-dialog flag.
 */
package com.brabefen.luna.cameras.onboarding

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.universal.setup.NameInputScreen
import com.google.accompanist.permissions.MultiplePermissionsState
import com.pelnetro.design.composables.CursorSelection

@OptIn(ExperimentalPermissionsApi::class)
class NameInputRoute(
    private val firstPart: String,
    private val secondPart: String,
    private val navController: NavHostController,
    private val quitDialogVisible: MutableState<Boolean>,
    private val cameraViewModel: CameraOnboardViewModel,
    private val permissionsState: MultiplePermissionsState,

){
    @Composable
    fun NameInputContent(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // With firstPart "Cam" and secondPart "Pro" the default is "Cam Pro". An empty part still
        // leaves its separating space, so "" and "Pro" give " Pro".
        val initialName = "$firstPart $secondPart"
        NameInputScreen(
            defaultName = initialName,
            onActionClick = remember { SetFlagTrueAction(quitDialogVisible) },
            title = stringResource(id = R.string.name_device_title),
            subTitle = stringResource(id = R.string.name_your_device),
            onPrimaryButtonClicked = {
                NameEnteredAction(cameraViewModel,navController,permissionsState).invoke(it)
            },
            primaryButtonText = stringResource(id = R.string.all_save),
            onBackPressed = {
                PopBackStackReference(navController).invoke()
            },
            showNavIcon = true,
            cursorSelection = CursorSelection.SELECT_ALL
        )

    }

    private class NameEnteredAction(
        private val cameraViewModel: CameraOnboardViewModel,
        private val navController:  NavHostController,
        private val permissionsState: MultiplePermissionsState,
    ):(String) -> Unit {
        override fun invoke(deviceName: String) {
            // The name is saved before branching, so it is kept whichever route follows.
            cameraViewModel.setCameraName(deviceName)
            // If every permission is granted, the flow skips the permission intro and goes
            // straight to the camera scan.
            if (permissionsState.allPermissionsGranted) {
                navController.navigate("scan_for_Camera")
            } else
                navController.navigate("wifi_setup_intro_permission")
        }
    }

    private class PopBackStackReference(private val navController: NavHostController) :
        () -> Unit {
        override fun invoke() {
            navController.popBackStack()
        }
    }

    private class SetFlagTrueAction(private val quitDialogVisible: MutableState<Boolean>) :
        () -> Unit {
        override fun invoke() {
            quitDialogVisible.value = true
        }
    }
}
