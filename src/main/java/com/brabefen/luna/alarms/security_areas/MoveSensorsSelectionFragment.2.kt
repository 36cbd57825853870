package com.brabefen.luna.alarms.security_areas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmDevice
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroCheckboxItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Screen for choosing which sensors to move. It keeps no selection of its own: checkbox states and
 * the Continue button are read from viewModel.selectedSensors on each recomposition. Clicks go
 * back through selectSensor and unselectSensor.
 */
@Composable
fun SelectSensorsScreen(
    viewModel : SecurityAreasViewModel,
    devices : List<AlarmDevice>,
    onBackClick: () -> Unit,
    onContinueClick:() -> Unit
) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(R.string.select_sensors),
                        navigationIcon = Icons.ARROW_LEFT.resId,
                        backIconClick = onBackClick,
                    )
                },
                bottomBar = {
                    PelneTroButtonDock {
                        // Continue stays disabled while selectedSensors is empty, so
                        // onContinueClick can only fire once at least one sensor is chosen.
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.continue_string),
                            isEnabled = viewModel.selectedSensors.isNotEmpty(),
                            onClick = {
                                onContinueClick()
                            })
                    }
                },
                content = { paddingValues ->
                    Column(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        PelneTroParagraphMediumText(
                            text = stringResource(R.string.select_sensors_to_move_instructions),
                            modifier = Modifier.padding(
                                horizontal = MainTheme.dimens.spacing16,
                                vertical = MainTheme.dimens.spacing20,
                            )
                        )

                        // Each item's checkbox is checked only when selectedSensors contains that
                        // device, so the match relies on AlarmDevice equality. Every device is
                        // composed at once inside the scrolling Column. An empty list shows just
                        // the instructions.
                        devices.forEach { device ->
                            PelneTroCheckboxItem(
                                title = device.name,
                                subtitle = device.location,
                                startIcon = device.icon.resId,
                                checkboxState = if (viewModel.selectedSensors.contains(device)) {
                                    CheckboxState.CHECKED
                                } else {
                                    CheckboxState.UNCHECKED
                                },
                                checkboxClick = {
                                    // The state passed in is the one before the click, so it is toggled here
                                    if (it == CheckboxState.UNCHECKED) {
                                        // A click on an unchecked box adds the device to the
                                        // selection.
                                        viewModel.selectSensor(device)
                                    } else {
                                        // A click on a checked box removes the device from the
                                        // selection.
                                        viewModel.unselectSensor(device)
                                    }
                                })

                        }
                    }
                }
            )
        }
    }
}
