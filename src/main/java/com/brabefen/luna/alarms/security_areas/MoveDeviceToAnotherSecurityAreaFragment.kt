/*
 * Lets the user move one alarm device from its current security area into another one. The
 * fragment reads activity-scoped view model state (area list, device list, current device) and
 * shows a spinner until both areas and devices have loaded, then renders SelectSecurityAreaScreen.
 * That screen keeps the area the device is in and the area picked as local state; Move stores the
 * device and source area in the view model and asks for affected users. A non-empty user list
 * shows the affected-users screen first, while an empty one moves the sensors at once. When the
 * save result arrives, either the old area is deleted or the old selection is removed and the
 * picked area becomes current.
 */
package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.deviceSettings.AlarmDeviceSettingsViewModel
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.isViewModelResultSuccess
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.AreaId
import com.quabevan.network.model.HouseUser
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Both view models come from activityViewModels, so their areas, devices and current device are
 * shared with other fragments of the same activity. The device to move is read from
 * AlarmDeviceSettingsViewModel rather than passed in, so it must already be set there before this
 * fragment opens.
 */
@AndroidEntryPoint
class MoveDeviceToAnotherSecurityAreaFragment: Hilt_MoveDeviceToAnotherSecurityAreaFragment() {
    private val securityAreasViewModel: SecurityAreasViewModel by activityViewModels()

    private val alarmDeviceSettingsViewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The value returned by the superclass is not used; the view shown is the ComposeView
        // built below.
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {
                // Read once per composition so both banners can use the same colour as the status
                // bar.
                val statusBarColor = requireActivity().window.statusBarColor
                val securityAreasState = securityAreasViewModel.securityAreasViewState.collectAsState()
                val currentDevice = alarmDeviceSettingsViewModel.currentDevice.collectAsState()
                // Given an initial value of false, this state serves only as the key of the effect
                // below; its value is not inspected elsewhere.
                val deleteSecurityAreaState = securityAreasViewModel.deletedSecurityAreaSuccessfully.collectAsState(initial = false)
                val devicesViewState = securityAreasViewModel.devicesViewState.collectAsState()
                val showSuccessModal = remember { mutableStateOf(false) }
                // The effect restarts whenever the deletion flow emits a new value. It refetches
                // areas and devices for the current device's alarm, then suspends in collectLatest
                // for as long as the effect lives. So after an old area is deleted, the list is
                // reloaded without it.
                LaunchedEffect(deleteSecurityAreaState.value) {
                    securityAreasViewModel.getAlarmHubSecurityAreas(currentDevice.value.alarmId)
                    securityAreasViewModel.getAllAlarmDevices(currentDevice.value.alarmId)
                    // Only a successful deletion turns the success modal on; it is never turned off here
                    securityAreasViewModel.deletedSecurityAreaSuccessfully.collectLatest {
                        if (it.isViewModelResultSuccess()) {
                            // The cast relies on the success check above; a Success carrying false
                            // leaves the modal flag as it was.
                            if ((it as ViewModelResult.Success<Boolean>).value) {
                                showSuccessModal.value = true
                            }
                        }
                    }
                }

                // Only Processing and Success draw anything; Failure and any other state leave the
                // view empty.
                when(securityAreasState.value) {
                    is ViewModelResult.Processing -> {
                        ProgressSpinnerModalDefaultText()
                    }
                    is ViewModelResult.Success<*> -> {
                        // Both loads must have succeeded before the picker is shown; while devices
                        // are still loading, the spinner stays up.
                        if (devicesViewState.value is ViewModelResult.Success<*>) {
                            val securityAreas = (securityAreasState.value as  ViewModelResult.Success<List<SecurityArea>>).value
                            // The device's first area id is taken as its current area; when it has
                            // none, no area matches and the screen falls back to the first area in
                            // the list.
                            val previousSecurityArea = currentDevice.value.areaIds?.firstOrNull() ?: ""
                            SelectSecurityAreaScreen(
                                securityAreaViewModel = securityAreasViewModel,
                                securityAreasList = securityAreas,
                                currentSecurityAreaId = previousSecurityArea,
                                device = currentDevice.value,
                                showSuccessMessage = showSuccessModal.value,
                                statusBarBgColor = statusBarColor,
                                onBackClick = ::onNavigateBack
                            )
                        } else {
                            ProgressSpinnerModalDefaultText()
                        }
                    }
                    is ViewModelResult.Failure -> Unit
                    else -> Unit
                }
            }
        }
    }

    /**
     * Used as onBackClick, so both an unchanged top-bar arrow and the confirmation dialog's yes
     * button pop this fragment.
     */
    private fun onNavigateBack() {
        findNavController().popBackStack()
    }
}

/**
 * Use for moving a device to another security area, including checking the remaining affected users
 * from the other security area and which area was the source(old) and destination(new)
 */
@Composable
fun SelectSecurityAreaScreen(
    securityAreaViewModel: SecurityAreasViewModel,
    securityAreasList: List<SecurityArea>,
    currentSecurityAreaId: String,
    device: AlarmDevice,
    showSuccessMessage: Boolean,
    statusBarBgColor: Int,
    onBackClick: () -> Unit
) {
    val users = securityAreaViewModel.usersViewState.collectAsState()
    // True only for a successful, non-empty user list; it swaps the picker for AffectedUsersScreen
    // and turns off the BackHandler.
    val hasAffectedUsers = remember {
        derivedStateOf {
            users.value.isViewModelResultSuccess() &&
                    (users.value as ViewModelResult.Success<List<HouseUser>>).value.isNotEmpty()
        }
    }

    // Remembered without keys, so it is computed once while this composable stays in composition;
    // later changes to the list or id do not reset it. The list must not be empty, since first()
    // throws on an empty list.
    val currentSecurityArea = remember {
        mutableStateOf(securityAreasList.firstOrNull {
            it.areaId == currentSecurityAreaId
        } ?: securityAreasList.first())
    }

    // The target starts equal to the current area, so Move stays disabled and back exits without
    // asking until another area is picked.
    val targetSecurityArea = remember { mutableStateOf(currentSecurityArea.value) }

    val saveFailed = remember { mutableStateOf(false) }
    val saveSuccessful = remember { mutableStateOf(false) }
    val moveDeviceInProgress = remember { mutableStateOf(false) }
    val showSaveChangesConfirmation = remember { mutableStateOf(false) }
    // The caller's showSuccessMessage is not reset from here, so this flag keeps the banner closed
    // once the user has dismissed it.
    val successMessageDismissed = remember { mutableStateOf(false) }

    // Runs on a Success from the save flow. Devices of the old area are filtered to drop any whose
    // id matches an affected key fob. Example: the old area holds the moved sensor and one
    // affected fob, so one device remains; if that area is not AREA_1, the whole area is deleted.
    // Otherwise the selected sensors are removed, the target becomes current, the spinner ends and
    // the saved banner shows.
    val onDeviceMovedCompletelyCall: () -> Unit = {
        val remainingSensors = currentSecurityArea.value.devices.filter { sensor ->
            !securityAreaViewModel.affectedKeyFobs.map { keyFob ->
                keyFob.ID
            }.contains(sensor.deviceId)
        }
        if (remainingSensors.size == 1 &&
            currentSecurityArea.value.hubFirmwareAreaId != AreaId.AREA_1
        ) {
            //Delete Areas/Zone Sensor removal
            securityAreaViewModel.alarmId = currentSecurityArea.value.alarmId
            // alarmId is assigned on the view model first, because this call receives only the
            // area id.
            securityAreaViewModel.deleteAlarmSecurityArea(currentSecurityArea.value.areaId)
        } else {
            // Delete current keyFobs of the device in the old security area and move to the
            // new one
            securityAreaViewModel.removeSelectedSensors()
            // After this, target and current are equal again, so Move is disabled and back leaves
            // without a dialog.
            currentSecurityArea.value = targetSecurityArea.value
            moveDeviceInProgress.value = false
            saveSuccessful.value = true
        }
    }

    // Keyed on the flow object itself, so collection starts once and runs while the screen is
    // composed. Processing shows the spinner, Success completes the move and Failure shows the
    // error banner.
    LaunchedEffect(key1 = securityAreaViewModel.changeSavedSuccessfully) {
        securityAreaViewModel.changeSavedSuccessfully.collectLatest { result ->
            when (result) {
                is ViewModelResult.Processing -> {
                    moveDeviceInProgress.value = true
                }
                is ViewModelResult.Success -> onDeviceMovedCompletelyCall()
                is ViewModelResult.Failure -> {
                    moveDeviceInProgress.value = false
                    saveFailed.value = true
                }
            }
        }
    }

    // Runs for each new users value. An empty successful list means nobody is affected, so sensors
    // go straight to the target area and the users state is reset, skipping the affected-users
    // screen.
    LaunchedEffect(key1 = users.value) {
        if (users.value.isViewModelResultSuccess() &&
            (users.value as ViewModelResult.Success<List<HouseUser>>).value.isEmpty()
        ) {
            securityAreaViewModel.addSensors(targetSecurityArea.value.areaId)
            securityAreaViewModel.resetUsersViewState()
        }
    }

    // While the list is non-empty, this replaces the whole picker. Both of its callbacks reset the
    // users state, which brings the picker back; only the confirm path adds the sensors first.
    if (hasAffectedUsers.value) {
        AffectedUsersScreen(
            affectedUsers = (users.value as ViewModelResult.Success<List<HouseUser>>).value,
            securityAreaNameToBeDeleted = securityAreaViewModel.securityAreaToBeDeleted?.name
                ?: "",
            securityAreaNameReceivingDevices = targetSecurityArea.value.name,
            onNavigateBack = {
                /*  Reset the users list for affected users in order to stop skipping to this
                    composable */
                securityAreaViewModel.resetUsersViewState()
            },
            onMoveSensors = {
                securityAreaViewModel.addSensors(targetSecurityArea.value.areaId)
                securityAreaViewModel.resetUsersViewState()
            }
        )
    } else {
        MainTheme {
            // Drawn over the content for as long as the save flow is in progress.
            if (moveDeviceInProgress.value) {
                PelneTroProgressSpinnerModal(text = stringResource(id = R.string.moving_device))
            }

            if (showSaveChangesConfirmation.value) {
                // Yes leaves through onBackClick and drops the unsaved pick; cancel only hides the
                // dialog.
                PelneTroAlertDialog(
                    title = stringResource(id = R.string.guest_manager_save_changed_title),
                    text = stringResource(id = R.string.save_changes_confirmation_dialog_content),
                    rightButtonText = stringResource(id = R.string.yes),
                    leftButtonText = stringResource(id = R.string.all_cancel),
                    rightButtonAction = onBackClick,
                    leftButtonAction = { showSaveChangesConfirmation.value = false },
                )
            }

            Surface(modifier = Modifier.fillMaxSize()) {
                Box(contentAlignment = Alignment.TopStart) {
                    // The top-bar arrow asks for confirmation only while the picked area differs
                    // from the current one; otherwise it leaves at once.
                    Scaffold(
                        topBar = {
                            PelneTroTopBar(
                                title = stringResource(id = R.string.security_area),
                                navIcon = Icons.ARROW_LEFT.resId,
                                onNavClick = {
                                    if (targetSecurityArea.value != currentSecurityArea.value) {
                                        showSaveChangesConfirmation.value = true
                                    } else {
                                        onBackClick()
                                    }
                                }
                            )
                        },
                        bottomBar = {
                            PelneTroButtonDock {
                                // Enabled only when a different area is picked. The click marks
                                // the device as the selected sensor, records the current area as
                                // both selected and to be deleted, then requests affected users.
                                // The result comes back through usersViewState and is handled by
                                // the users effect or by hasAffectedUsers.
                                PelneTroPrimaryButton(
                                    text = stringResource(id = R.string.move),
                                    enabled = targetSecurityArea.value != currentSecurityArea.value,
                                    onClick = {
                                        securityAreaViewModel.selectSensor(device)

                                        securityAreaViewModel.selectedSecurityArea =
                                            currentSecurityArea.value
                                        securityAreaViewModel.securityAreaToBeDeleted =
                                            currentSecurityArea.value
                                        securityAreaViewModel.getAffectedUsers(
                                            houseId = securityAreaViewModel.houseId,
                                            device = device
                                        )
                                    }
                                )
                            }
                        }
                    ) {
                        // Scaffold padding keeps the list clear of the top bar and button dock,
                        // and scrolling lets a long area list fit.
                        Column(
                            modifier = Modifier
                                .padding(paddingValues = it)
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Instruction text above the list of areas.
                            PelneTroParagraphMediumText(
                                modifier = Modifier.padding(
                                    horizontal = MainTheme.dimens.spacing16,
                                    vertical = MainTheme.dimens.spacing20
                                ),
                                text = stringResource(id = R.string.security_area_instructions)
                            )

                            // One radio item per area, checked by matching area ids. Tapping one
                            // changes only the target; nothing is saved until Move.
                            securityAreasList.forEach { securityArea ->
                                PelneTroRadioItem(
                                    title = securityArea.name,
                                    subtitle = securityArea.hubFirmwareAreaId.areaName,
                                    checked = targetSecurityArea.value.areaId ==
                                            securityArea.areaId,
                                    onClick = { targetSecurityArea.value = securityArea }
                                )
                            }
                        }
                    }
                    // Shown when a move succeeded here or the caller asked for it. Closing
                    // clears the local flag and hides the caller's message.
                    PelneTroPositiveBanner(
                        title = stringResource(id = R.string.saved_message),
                        visible = saveSuccessful.value ||
                                (showSuccessMessage && !successMessageDismissed.value),
                        backgroundColor = Color(statusBarBgColor),
                        onDismiss = {
                            saveSuccessful.value = it
                            successMessageDismissed.value = true
                        }
                    )
                    // Shown when the move failed or when fetching affected users failed. Closing
                    // clears saveFailed and resets the users state.
                    PelneTroNegativeBanner(
                        title = stringResource(id = R.string.failed_to_save_try_again),
                        visible = saveFailed.value || users.value is
                                ViewModelResult.Failure,
                        backgroundColor = Color(statusBarBgColor),
                        onDismiss = {
                            saveFailed.value = it
                            securityAreaViewModel.resetUsersViewState()
                        }
                    )
                }
            }
        }
    }

    // The system back button follows the same rule as the top bar arrow. It is only intercepted
    // while the selection differs from the current area and the affected-users screen is not shown.
    BackHandler(enabled = !hasAffectedUsers.value &&
            targetSecurityArea.value != currentSecurityArea.value) {
        // Opens the same confirmation dialog the top-bar arrow uses.
        showSaveChangesConfirmation.value = true
    }
}
