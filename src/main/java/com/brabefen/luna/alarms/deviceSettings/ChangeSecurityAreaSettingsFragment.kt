/*
 * Lets the user pick which security area an alarm hub belongs to and saves the choice. The
 * fragment reads the current hub and its loaded areas from a view model shared across the
 * activity, asks it to load the areas, and shows the screen once loading succeeds. The screen
 * keeps the selection locally and, on save from the button or the back-press dialog, passes a hub
 * copy to onSave. The fragment's onSave records the new area ids in the view model's
 * updatedProperties and then calls updateAlarmDevice. A later true from changeSavedSuccessfully
 * pops the screen.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.brabefen.luna.R
import com.brabefen.luna.alarms.MockAlarmDevices
import com.brabefen.luna.alarms.data.mapper.toAlarmHub
import com.brabefen.luna.alarms.data.mapper.toSecurityArea
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.google.gson.JsonArray
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest


/**
 * Moves the hub to another security area. The hub and its areas come from the activity-scoped
 * settings view model; a saved change returns to the previous screen.
 */
@AndroidEntryPoint
class ChangeSecurityAreaSettingsFragment : Hilt_ChangeSecurityAreaSettingsFragment() {
    /**
     * Scoped to the activity, so the hub and area state seen here is the same instance other
     * fragments of that activity use.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The super result is ignored; the returned view is the ComposeView built below.
        super.onCreateView(inflater, container, savedInstanceState)
        // Everything on the screen is drawn in Compose, hosted in a plain ComposeView.
        return ComposeView(requireContext()).apply {
            setContent {
                // Both values are StateFlows read as Compose state, so new emissions recompose
                // this block.
                val hub by viewModel.currentHub.collectAsState()
                val securityAreas by viewModel.securityAreasProcessingState.collectAsState()

                // A Unit key runs the effect once when it enters composition, with the hub id
                // current at that moment, not again when the hub later changes.
                LaunchedEffect(Unit) {
                    viewModel.getSecurityAreas(hub.alarmId)
                }
                // collectLatest suspends for as long as the composition lives, popping back only
                // on a true emission and ignoring false.
                LaunchedEffect(Unit) {
                    viewModel.changeSavedSuccessfully.collectLatest { saved ->
                        if (saved) findNavController().popBackStack()
                    }
                }

                // The screen needs the areas to pick from, so it shows once they are loaded.
                (securityAreas as? ViewModelResult.Success)?.let { areas ->
                    ChangeSecurityAreaSettingsScreen(
                        alarmHub = hub,
                        securityAreasResponse = areas.value,
                        onSave = { updatedHub ->
                            viewModel.updatedProperties.add(
                                "areaIDs",
                                JsonArray().apply { updatedHub.areas.forEach { add(it) } }
                            )
                            viewModel.updateAlarmDevice(updatedHub)
                        },
                        onBack = { findNavController().popBackStack() }
                    )
                }
            }
        }
    }
}

/**
 * Renders only if the mock hub's first area id matches the mock security area's id, since the
 * screen's initial lookup uses first.
 */
@Preview
@Composable
fun ChangeSecurityAreaSettingsPreview() {
    ChangeSecurityAreaSettingsScreen(
        alarmHub = MockAlarmDevices.alarmHubDto.toAlarmHub(),
        securityAreasResponse = listOf(MockAlarmDevices.mockSecurityArea.toSecurityArea())
    )
}

/**
 * Lists the areas as radio items with a save button that appears only when the selection differs
 * from the hub's current area.
 */
@Composable
fun ChangeSecurityAreaSettingsScreen(
    alarmHub: AlarmHub,
    securityAreasResponse: List<SecurityArea>,
    onSave: (AlarmHub) -> Unit = {},
    onBack: () -> Unit = {}
) {
    var isDialogVisible by remember { mutableStateOf(false) }
    // Each Triple is (name, hubFirmwareAreaId, areaId); areaId in the third slot is the identity
    // used for matching and saving.
    val availableAreas = securityAreasResponse.map { Triple(it.name, it.hubFirmwareAreaId, it.areaId) }

    // Matches on the hub's first area id only; first throws if no area has that id or if areaIds
    // is empty. Example: areaIds [7] with areas 3 and 7 gives the triple for 7.
    val initialArea = availableAreas.first { area -> alarmHub.areaIds?.first() == area.third }
    // remember keeps the selection across recompositions; initialArea is recomputed each time, and
    // the two are compared by Triple equality.
    var selectedArea by remember { mutableStateOf(initialArea) }
    // True from a save until the user taps another area; while true, the save button and the
    // back-press dialog are both suppressed.
    var hasDeviceOperationPending by remember { mutableStateOf(false) }

    MainTheme {
        // Confirming saves exactly as the save button does, setting the pending flag first so the
        // button hides on the next recomposition.
        if (isDialogVisible) {
            PelneTroAlertDialog(
                title = stringResource(R.string.guest_manager_save_changed_title),
                text = stringResource(R.string.save_changes_confirmation_dialog_content),
                leftButtonText = stringResource(R.string.all_cancel),
                rightButtonText = stringResource(R.string.yes),
                leftButtonAction = { isDialogVisible = false },
                rightButtonAction = {
                    isDialogVisible = false
                    hasDeviceOperationPending = true
                    onSave(alarmHub.copy(areas = listOf(selectedArea.third)))
                }
            )
        }

        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.security_area),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBack
                    )
                }
            ) { paddingValues ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                ) {
                    val (content, dock) = createRefs()
                    // Taken for the dock's bottom margin below.
                    val spacing16 = MainTheme.dimens.spacing16
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .constrainAs(content) { top.linkTo(parent.top) },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        PelneTroParagraphMediumText(
                            modifier = Modifier.padding(MainTheme.dimens.spacing16),
                            text = stringResource(R.string.security_area_instructions)
                        )

                        // Names here are positional: areaId is hubFirmwareAreaId, and id is the
                        // areaId used for checked state.
                        availableAreas.forEach { (name, areaId, id) ->
                            PelneTroRadioItem(
                                title = name,
                                subtitle = areaId.name,
                                checked = selectedArea.third == id,
                                onClick = {
                                    selectedArea = Triple(name, areaId, id)
                                    hasDeviceOperationPending = false
                                }
                            )
                        }
                    }
                    // The dock sits at the bottom of the layout, with a 16-spacing margin, under
                    // the top-anchored list.
                    PelneTroButtonDock(
                        modifier = Modifier.constrainAs(dock) {
                            bottom.linkTo(parent.bottom, spacing16)
                        }
                    ) {
                        // Example: current area 7, user picks 3, so the button shows. After
                        // tapping it, the pending flag hides it until another pick.
                        if (selectedArea != initialArea && !hasDeviceOperationPending) {
                            // The pending flag is set before onSave so a second tap cannot submit
                            // twice while the update runs.
                            PelneTroPrimaryButton(
                                text = stringResource(R.string.save_changes),
                                onClick = {
                                    val updatedHub = alarmHub.copy(
                                        areas = listOf(
                                            selectedArea.third
                                        )
                                    )
                                    hasDeviceOperationPending = true
                                    onSave(updatedHub)
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    // Back press shows the confirmation dialog while a changed selection is unsaved
    BackHandler(!hasDeviceOperationPending && selectedArea != initialArea) { isDialogVisible = true }
}
