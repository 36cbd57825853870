/*
 * Builds the remove-device sub-screen by handing the settings view model and three callbacks to
 * CameraSubRemoveDevice on each composition. The help action gets the shared doorbell state and a
 * Context. The back arrow pops the navigation stack. Completion is forwarded to the caller's
 * onRemoved lambda.
 */
package com.brabefen.luna.cameras.settings.view

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.cameras.settings.viewmodel.CameraSettingsViewModel
import com.brabefen.luna.model.doorbell.Doorbell

/**
 * None of the callback objects below are remembered, so each recomposition builds new instances
 * from these fields.
 */
internal class CameraRemoveDeviceContent(
    private val model: CameraSettingsViewModel,
    private val cameraId: Int,
    private val navController: NavHostController,
    private val onRemoved: () -> Unit,
    private val doorbellState: MutableState<Doorbell?>,
    private val context: Context
) : SubContent {

    @Composable
    override fun content(animatedVisibilityScope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {

        CameraSubRemoveDevice(
            viewModel = model,
            bannerColor = cameraId,
            onRemoveDeviceHelpClicked = RemoveDeviceHelpAction(
                doorbell = doorbellState,
                context = context
            ),
            onTopAppBarClickLeft = PopBackStackBooleanReference(controller = navController),
            onDeviceRemoved = onRemoved
        )
    }
}
