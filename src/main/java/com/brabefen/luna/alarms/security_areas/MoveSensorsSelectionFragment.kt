/*
 * Shows a screen where the user ticks alarm devices and then continues to choosing a security
 * area. The fragment collects two view states from the activity-scoped SecurityAreasViewModel and
 * waits for the security areas to load. It then shows a spinner while devices load, and once they
 * have loaded it renders SelectSensorsScreen with the view model's filtered device list. Checkbox
 * clicks add devices to or remove them from the view model's selection, and Continue is enabled
 * only while that selection is non-empty.
 */
package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.ui.common.ProgressSpinnerModalDefaultText
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint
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
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroCheckboxItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@AndroidEntryPoint
class MoveSensorsSelectionFragment: Hilt_MoveSensorsSelectionFragment() {

    /**
     * Scoped to the activity rather than this fragment, so other fragments in the same activity
     * get this same instance, and the selection outlives this fragment's view when navigating on.
     */
    private val viewModel: SecurityAreasViewModel by activityViewModels()

    private fun onNavigateBack() {
        // Returns to the previous destination without touching the view model, so any ticked
        // devices stay selected.
        findNavController().popBackStack()
    }
    fun onNavigateToSelectSecurityArea() {
        // The chosen devices are not passed as navigation arguments; only the boolean false is
        // passed, and the selection stays in the activity-scoped view model.
        findNavController().navigate(MoveSensorsSelectionFragmentDirections.actionSelectSecurityArea(false))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is ignored; the whole screen is the ComposeView built below.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // collectAsState turns the flow into Compose State, so each new devices value
                // recomposes this content.
                val devicesViewState = viewModel.devicesViewState.collectAsState()
                // Devices are only shown once the security areas have loaded
                if (securityAreasResult(viewModel.securityAreasViewState.collectAsState()) is ViewModelResult.Success) {
                    // Processing shows the spinner and Success shows the list. Any other result,
                    // such as a failure, renders nothing, leaving the screen empty.
                    when (val devicesResult = devicesResult(devicesViewState)) {
                        is ViewModelResult.Processing -> ProgressSpinnerModalDefaultText()
                        is ViewModelResult.Success -> {
                            // The loaded list is filtered by the view model before display, so
                            // some loaded devices may not appear here.
                            SelectSensorsScreen(
                                viewModel,
                                viewModel.getFilteredDevices(devicesResult.value),
                                { onNavigateBack() },
                                { onNavigateToSelectSecurityArea() }
                            )
                        }
                        else -> { }
                    }
                }
            }
        }
    }

    /**
     * Reading .value during composition subscribes this content to the state, so a change from
     * Processing to Success triggers recomposition.
     */
    private fun securityAreasResult(state: State<ViewModelResult<List<SecurityArea>>>) = state.value
    private fun devicesResult(state: State<ViewModelResult<List<AlarmDevice>>>) = state.value
}

/**
 * Draws the top bar, the instructions and one checkbox row per device. It reads and changes the
 * selection only through viewModel, and it leaves navigation to the two callbacks.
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
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBackClick,
                    )
                },
                bottomBar = {
                    PelneTroButtonDock {
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.continue_string),
                            enabled = viewModel.selectedSensors.isNotEmpty(),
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

                        // Rows are placed in a scrolling Column rather than a lazy list, so every
                        // device row is composed at once, in list order.
                        devices.forEach { device ->
                            PelneTroCheckboxItem(
                                title = device.name,
                                subtitle = device.location,
                                imageVector = device.icon.resId,
                                state = if (viewModel.selectedSensors.contains(device)) {
                                    CheckboxState.CHECKED
                                } else {
                                    CheckboxState.UNCHECKED
                                },
                                onClick = {
                                    // The state passed in is the one before the click, so it is toggled here
                                    if (it == CheckboxState.UNCHECKED) {
                                        // For example, tapping an unticked row passes UNCHECKED,
                                        // which adds the device; tapping it again passes CHECKED,
                                        // which removes it.
                                        viewModel.selectSensor(device)
                                    } else {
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
