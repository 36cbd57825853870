/*
 * Lays out the choose-device body in a ConstraintLayout that fills the scaffold's padded area,
 * with a lazy device list placed against a three-button dock. Selection leaves through
 * onDeviceSelected, and the buttons forward to the continue, search-again and get-help callbacks.
 * The shared flag decides whether the quit confirmation dialog is composed: cancelling clears the
 * flag, and confirming clears it and then runs onQuit.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.windowactuators.model.setup.DeviceDisplayInfo
import com.pelnetro.design.composables.button.PelneTroTripleButtonDock

@Composable
internal fun WASetupChooseDeviceBody(
    padding: PaddingValues,
    onQuit: () -> Unit,
    onContinue: () -> Unit,
    onSearchAgain: () -> Unit,
    onGetHelp: () -> Unit,
    devices: List<DeviceDisplayInfo>,
    selectedDeviceInfo: DeviceDisplayInfo,
    onDeviceSelected: (DeviceDisplayInfo) -> Unit,
    state: MutableState<Boolean>
) {

    ConstraintLayout(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize()
    ) {

        // The two refs link the views, so the list's constraints are given in terms of the dock
        // ref.
        val (list, buttons) = createRefs()
        // DeviceListContent gets the devices, the layout scope, the list ref, the current
        // selection and the selection callback, and populateList writes the rows into this
        // LazyListScope.
        LazyColumn(
            modifier = Modifier.constrainAs(list) { ConstrainListItem(buttons).constrainListItem(this) },
            content = {
                DeviceListContent(devices, this@ConstraintLayout, list, selectedDeviceInfo, onDeviceSelected).populateList(this)
            }
        )

        // Buttons map in order: first continues, second searches again, third asks for help.
        PelneTroTripleButtonDock(
            modifier = Modifier.constrainAs(buttons) { ConstrainBottomToParent.constrainBottom(this) },
            firstText = stringResource(id = R.string.all_continue),
            onFirstClick = onContinue,
            secondText = stringResource(id = R.string.wa_hub_setup_select_device_search_again),
            onSecondClick = onSearchAgain,
            thirdText = stringResource(id = R.string.get_help),
            onThirdClick = onGetHelp
        )
    }

    // The dialog is only composed while the flag reads true, and the top bar's close icon is what
    // sets it.
    if (state.getBooleanState()) {
        // The confirm action is keyed on onQuit, so a new quit callback yields a new
        // ConfirmQuitAction, while the cancel action is built once.
        QuitConfirmationAlertDialog.Compose(
            type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
            onCancel = remember { HideQuitDialogAction(state) },
            onQuit = remember(onQuit) { ConfirmQuitAction(onQuit, state) }
        )
    }
}
