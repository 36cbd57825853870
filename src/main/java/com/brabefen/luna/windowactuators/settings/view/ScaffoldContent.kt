/*
 * Draws the custom-location screen as a composable function object: a Scaffold with a top bar, the
 * location form inside a ConstraintLayout, and up to two alert dialogs. All state comes in through
 * constructor-held MutableState objects, which the form, top bar and dialogs read and flip.
 * Recomposition happens when those states change, so one dialog or both can appear on top of the
 * form depending on the two visibility flags.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.windowactuators.navroute.WADeviceSettingsRoute
import com.brabefen.luna.windowactuators.settings.WADeviceSettingsActivity
import com.brabefen.luna.windowactuators.settings.viewmodel.WACreateCustomLocationViewModel
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog

/**
 * Every value is fixed at construction and read on each recomposition. The nullable requester,
 * interactionSource, currentName and viewModel are passed unchanged to DeviceLocationForm, so any
 * null handling is left to it.
 */
class ScaffoldContent(
    private val focusManager: FocusManager, private val quitRequested: MutableState<Boolean>, private val navController: NavController, private val locationName: MutableState<String?>, private val isQuitDialogVisible: MutableState<Boolean>,
    private val requester: FocusRequester?, private val interactionSource: MutableInteractionSource?, private val errorCloseRequested: MutableState<Boolean>,
    private val retryRequested: MutableState<Boolean>, private val currentName: State<String?>?, private val viewModel: WACreateCustomLocationViewModel?, private val onRetry: (String?) -> Unit,
    private val isErrorDialogVisible: MutableState<Boolean>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Scaffold(
                topBar = { TopBar({
                    // The first TopBar callback resets the form through resetForm, always passing
                    // false as the final argument.
                    resetForm(focusManager, quitRequested, navController, locationName, isQuitDialogVisible, false)
                }, {
                    // The second TopBar callback hands the back navigation, together with the
                    // location name and quit-dialog flag, to navigateBack.
                    navigateBack(navController, locationName, isQuitDialogVisible)
                }) })
        { innerPadding: PaddingValues ->
            ConstraintLayout(
                    modifier = Modifier.padding(innerPadding).fillMaxSize(),
                    content = {
                        DeviceLocationForm(
                                requester = requester,
                                interactionSource = interactionSource,
                                errorCloseRequested = errorCloseRequested,
                                locationName = locationName,
                                currentName = currentName,
                                retryRequested = retryRequested,
                                viewModel = viewModel,
                                focusManager = focusManager,
                                onRetry = onRetry
                        )
                    })
            // The dialogs are composed after the layout, inside the same content lambda. Their two
            // flags are checked independently, so both dialogs can be shown in one pass.
            if (isQuitDialogShown(isQuitDialogVisible)) {
                PelneTroAlertDialog(
                        title = stringResource(R.string.universal_setup_device_location_quit_dialog_title),
                        text = stringResource(R.string.universal_setup_device_location_quit_dialog_content),
                        leftButtonText = stringResource(R.string.cancel),
                        rightButtonText = stringResource(R.string.exit),
                        leftButtonAction = remember { ResetFlagLambda(isQuitDialogVisible) },
                        onDismissRequest = remember { ResetFlagLambda(isQuitDialogVisible) },
                        rightButtonAction = PopBackStackLambda(navController),
                )
            }
            // The error dialog reuses the quit dialog's title, text and button strings; only its
            // actions differ.
            if (isErrorDialogShown(isErrorDialogVisible)) {
                PelneTroAlertDialog(
                        title = stringResource(R.string.universal_setup_device_location_quit_dialog_title),
                        text = stringResource(R.string.universal_setup_device_location_quit_dialog_content),
                        leftButtonText = stringResource(R.string.cancel),
                        rightButtonText = stringResource(R.string.exit),
                        leftButtonAction = remember { DismissFlagLambda(isErrorDialogVisible) },
                        onDismissRequest = remember { DismissFlagLambda(isErrorDialogVisible) },
                        rightButtonAction = {
                            navController.popBackStack(
                                    WADeviceSettingsActivity.routesMap.getValue(WADeviceSettingsRoute.DEVICE_LOCATION), true, false)
                        },
                )
            }
        }
    }
}
