package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DelaySettingsFragment : Fragment() {
    /**
     * Scoped to the activity so this screen sees the security area chosen on the previous screen.
     */
    private val viewModel by activityViewModels<SecurityAreasViewModel>()

    private fun onNavigateBack() { findNavController().popBackStack() }

    val args: DelaySettingsFragmentArgs by navArgs()

    /**
     * A volume of EXIT_DELAY selects the exit delay and any other volume selects the entry delay;
     * AWAY maps to the full-set value, HOME to the part-set value, and any other mode gives 0.
     */
    fun getCurrentDelay(): Int {
        return when (args.volume) {
            VolumeSettings.EXIT_DELAY -> {
                when (args.mode) {
                    ModeSettings.AWAY -> {
                        viewModel.selectedSecurityArea.fullSetExitDelay
                    }
                    ModeSettings.HOME -> {
                        viewModel.selectedSecurityArea.partSetExitDelay
                    }
                    else -> 0
                }
            }
            else -> {
                when (args.mode) {
                    ModeSettings.AWAY -> {
                        viewModel.selectedSecurityArea.fullSetEntryDelay
                    }
                    ModeSettings.HOME -> {
                        viewModel.selectedSecurityArea.partSetEntryDelay
                    }
                    else -> 0
                }
            }
        }
    }

    fun updateDelay(delay: Int) {
        saveDelay(delay)
    }

    fun saveDelay(delay: Int) {
        // These keys follow the same volume and mode mapping as getCurrentDelay.
        val propertyName = when (args.volume) {
            VolumeSettings.EXIT_DELAY -> {
                when (args.mode) {
                    ModeSettings.AWAY -> "fullsetExitDelay"
                    ModeSettings.HOME -> "partsetExitDelay"
                    else -> ""
                }
            }
            else -> {
                when (args.mode) {
                    ModeSettings.AWAY -> "fullsetEntryDelay"
                    ModeSettings.HOME -> "partsetEntryDelay"
                    else -> ""
                }
            }
        }
        // Record the changed property before sending the update, so that the update carries the
        // new delay.
        viewModel.updatedProperties.addProperty(propertyName, delay)

        viewModel.updateAlarmHubSecurityArea()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Stays null until the first emission, so the screen must render without a view
                // state.
                val viewState by viewModel.securityAreaViewState.collectAsState(initial = null)
                val statusBarColor = requireActivity().window.statusBarColor

                // remember reads the stored delay only on first composition, so later changes to
                // the selected area do not move the slider until the view is recreated.
                var delay by remember { mutableIntStateOf(getCurrentDelay()) }

                val title =
                    if (args.volume == VolumeSettings.EXIT_DELAY) stringResource(R.string.exit_delay)
                    else stringResource(R.string.entry_delay)
                val settingsInfo =
                    if (args.volume == VolumeSettings.EXIT_DELAY) stringResource(R.string.exit_delay_instructions)
                    else stringResource(R.string.entry_delay_instructions_security_areas)
                val sliderTitle =
                    if (args.volume == VolumeSettings.EXIT_DELAY) stringResource(R.string.exit_delay_time)
                    else stringResource(R.string.entry_delay_time)

                DelaySettingsScreen(
                    viewState = viewState,
                    statusBarColor = statusBarColor,
                    title = title,
                    settingsInfo = settingsInfo,
                    sliderTitle = sliderTitle,
                    value = delay,
                    onChangeSlider = {
                        delay = it
                    },
                    updateVolumeSettings = { updateDelay(delay) },
                    navigateBack = ::onNavigateBack
                )

                // Back leaves without saving, so a slider value that was never confirmed is lost.
                BackHandler {
                    onNavigateBack()
                }
            }
        }
    }

}
