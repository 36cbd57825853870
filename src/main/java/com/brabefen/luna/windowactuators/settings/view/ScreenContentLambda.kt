/*
 * Draws the device-location settings screen as a composable function object: a top bar, a location
 * list above a save/cancel button dock, and an optional saving spinner and discard dialog. All
 * screen state lives in MutableState holders passed in by the caller. Reads during invoke trigger
 * recomposition when the values change, and writes made here, such as the selection or a
 * dismissal, are visible to the caller. Saving is handed to onSave, and the spinner shows while
 * saveFlagSet is true. The top bar's back arrow goes through handleBackNavigation with the banner,
 * error and discard-dialog states.
 */
package com.brabefen.luna.windowactuators.settings.view

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.model.UniversalDeviceLocation
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.dimens

/**
 * State is passed as holders rather than values, so every recomposition reads the current values
 * and can write them back. Here positiveBannerShown and errorShown are only forwarded to
 * handleBackNavigation.
 */
internal class ScreenContentLambda(private val navController: NavController, private val positiveBannerShown: MutableState<Boolean>, private val errorShown: MutableState<Boolean>, private val discardDialogShown: MutableState<Boolean>, private val selectedLocation: MutableState<UniversalDeviceLocation?>, private val deviceLocations: MutableState<List<UniversalDeviceLocation>>, private val onSave: () -> Unit, private val saveFlagSet: MutableState<Boolean>) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The Scaffold's paddingValues are applied before the extra top spacing, which keeps the
        // content clear of the top bar.
        Scaffold(
            topBar = {
                PelneTroTopBar(
                    stringResource(R.string.universal_device_location),
                    Icons.ARROW_LEFT.resId,
                    onNavClick = {
                        handleBackNavigation(navController, positiveBannerShown, errorShown, discardDialogShown)
                    }
                )
            }
        ) { paddingValues ->
            ConstraintLayout(
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .padding(top = dimens().spacing28)
            ) {
                // The two references let the list's bottom be anchored to the dock's top.
                val (locationList, buttonDock) = createRefs()

                // The list gets the current locations and selection, plus a callback that stores
                // the location it reports in selectedLocation, which triggers recomposition.
                DeviceLocationList(
                    Modifier
                        .fillMaxWidth()
                        .constrainAs(locationList) {
                            top.linkTo(parent.top)
                            bottom.linkTo(buttonDock.top)
                            // fillToConstraints sizes the list to exactly the space between the
                            // parent top and the dock top, so it never overlaps the dock.
                            height = Dimension.fillToConstraints
                        },
                    deviceLocations.value,
                    selectedLocation.value,
                    { selectedLocation.value = it }
                )

                PelneTroDoubleButtonDock(
                    Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .constrainAs(buttonDock) {
                            // Only the bottom is anchored, so the dock's height comes from
                            // wrapContentHeight, and the list constraint uses that height.
                            bottom.linkTo(parent.bottom)
                        },
                    {
                        Button(onClick = onSave) {
                            Text(stringResource(R.string.save))
                        }
                    },
                    {
                        // Cancel pops the back stack directly, without going through
                        // handleBackNavigation, so the discard dialog is never raised from here.
                        TextButton(onClick = { navController.popBackStack() }) {
                            Text(stringResource(R.string.cancel))
                        }
                    }
                )

                // The spinner is shown only while the flag is set. Dismissing it clears the flag,
                // which removes it on the next recomposition.
                if (saveFlagSet.value) {
                    PelneTroProgressSpinnerModal(
                        stringResource(R.string.saving_changes),
                        onDismiss = { saveFlagSet.value = false }
                    )
                }

                // Confirmation shown before leaving the screen with unsaved changes
                if (discardDialogShown.value) {
                    // Dismissing the dialog clears discardDialogShown. Only the right button
                    // navigates, by popping the back stack.
                    PelneTroAlertDialog(
                        title = stringResource(R.string.universal_setup_device_location_quit_dialog_title),
                        text = stringResource(R.string.universal_setup_device_location_quit_dialog_content),
                        leftButtonText = stringResource(R.string.cancel),
                        rightButtonText = stringResource(R.string.exit),
                        onDismissRequest = { discardDialogShown.value = false },
                        rightButtonAction = { navController.popBackStack() }
                    )
                }
            }
        }
    }

}
