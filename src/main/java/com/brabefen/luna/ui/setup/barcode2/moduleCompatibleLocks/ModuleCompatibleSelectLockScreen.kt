/*
 * Shows a list of compatible locks as radio rows, lets the user pick one, and passes that choice
 * to the view model when Continue is pressed. Three remembered states (a flag, the chosen lock id
 * and the chosen model) are all written in a row's click handler. The id decides which row is
 * checked, the flag enables Continue, and the model is copied into viewModel.selectedLockModel
 * just before onContinueButtonClicked runs. The secondary button sends the given controller to
 * "NewLockRoute".
 */
package com.brabefen.luna.ui.setup.barcode2.moduleCompatibleLocks

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.setup.barcode2.models.CompatibleLocksModel
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * compatibleLocksList supplies the rows, and controller is used only for the new-lock navigation.
 * When controller is not passed, a fresh NavController is remembered for this composable.
 */
@Composable
fun ModuleCompatibleSelectLockScreen(
    onNavigateBack: () -> Unit,
    onContinueButtonClicked: () -> Unit,
    viewModel: ModuleCompatibleLocksViewModel,
    controller: NavController = rememberNavController(),
    compatibleLocksList: List<CompatibleLocksModel>
) {
    // Starts false so Continue is disabled until a row is clicked; nothing here sets it back to
    // false.
    val flagState = remember {
        mutableStateOf(value = false)
    }

    // Holds the lockID of the last clicked row. Each row compares its own lockID to this value, so
    // every row sharing that id shows as checked.
    val lockIdState = remember {
        mutableStateOf(value = "")
    }

    // Placeholder with all fields null. It is read only by Continue, which stays disabled until a
    // click replaces it with a real row model.
    val selectedLockState = remember {
        mutableStateOf(value = CompatibleLocksModel(null, null, null, null))
    }

    MainTheme {
        Surface(Modifier.fillMaxWidth()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.compatible_locks_your_device_title),
                        trailingIcon = Icons.XMARK.resId,
                        onTrailingClick = onNavigateBack
                    )
                }
            ) { paddingValues ->
                LazyColumn(
                    modifier = Modifier
                        .padding(paddingValues = paddingValues)
                        .fillMaxWidth()
                ) {
                    item {
                        PelneTroSectionHeader(title = "List of Compatible Locks Title")
                    }

                    // A model with a null lockName or lockID still gets a list entry but draws
                    // nothing. For example, three models where the second lacks lockID show two
                    // radios.
                    items(compatibleLocksList) { currModel ->
                        val lockName = currModel.lockName
                        if (lockName != null) {
                            val lockId = currModel.lockID
                            if (lockId != null) {
                                val houseName = currModel.houseName
                                // One click writes all three states together, so the checked row,
                                // the enabled button and the stored model always match. houseName
                                // may be null and is passed as the subtitle unchanged.
                                PelneTroRadioItem(
                                    title = lockName,
                                    subtitle = houseName,
                                    checked = lockId == lockIdState.readLockId(),
                                    onClick = {
                                        flagState.writeFlag(value = true)
                                        lockIdState.writeLockId(value = lockId)
                                        selectedLockState.writeSelectedLock(value = currModel)
                                    }
                                )
                            }
                        }
                    }
                }
                // Placed in the Scaffold content after the list, with the dock linked to the
                // parent's bottom so the buttons sit at the bottom of the full-height area.
                ConstraintLayout(Modifier.fillMaxHeight()) {
                    val buttonRef = createRef()
                    PelneTroDoubleButtonDock(
                        modifier = Modifier.constrainAs(buttonRef) {
                            bottom.linkTo(parent.bottom)
                        },
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(id = R.string.all_continue),
                                enabled = flagState.readFlag(),
                                onClick = {
                                    viewModel.selectedLockModel = selectedLockState.readSelectedLock()
                                    onContinueButtonClicked.invoke()
                                }
                            )
                        },
                        botButton = {
                            PelneTroSecondaryButton(
                                text = stringResource(id = R.string.setup_a_new_lock),
                                onClick = {
                                    controller.navigate(route = "NewLockRoute")
                                }
                            )
                        }
                    )
                }
                // Sends system back to the same callback as the close icon in the top bar.
                BackHandler(onBack = onNavigateBack)
            }
        }
    }
}

/**
 * These read and write helpers only get or set the state's value, adding no checks or side
 * effects.
 */
fun MutableState<Boolean>.readFlag() = this.value

fun MutableState<Boolean>.writeFlag(

    value: Boolean

) {

    this.value = value

}


fun MutableState<String>.readLockId() = this.value

fun MutableState<String>.writeLockId(

    value: String

) {

    this.value = value

}


fun MutableState<CompatibleLocksModel>.readSelectedLock() = this.value

fun MutableState<CompatibleLocksModel>.writeSelectedLock(

    value: CompatibleLocksModel

) {

    this.value = value

}
