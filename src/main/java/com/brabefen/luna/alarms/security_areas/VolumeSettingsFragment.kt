package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmDeviceVolume
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VolumeSettingsFragment : Hilt_VolumeSettingsFragment() {

    /**
     * Scoped to the activity, so the selected area and pending property edits are shared with the
     * other security-area screens.
     */
    private val viewModel: SecurityAreasViewModel by activityViewModels()
    val navArgs: VolumeSettingsFragmentArgs by navArgs()

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    fun setVolumeProperty(alarmDeviceVolume: AlarmDeviceVolume) {
        // The property key depends on both volume and mode: AWAY uses the "fullset" prefix and
        // HOME the "partset" prefix. Any other mode gives an empty key.
        val propertyName = when (navArgs.volume) {
            VolumeSettings.ENTRY_DELAY -> when (navArgs.mode) {
                ModeSettings.AWAY -> "fullsetEntryDelaySound"
                ModeSettings.HOME -> "partsetEntryDelaySound"
                else -> ""
            }
            VolumeSettings.EXIT_DELAY -> when (navArgs.mode) {
                ModeSettings.AWAY -> "fullsetExitDelaySound"
                ModeSettings.HOME -> "partsetExitDelaySound"
                else -> ""
            }
            VolumeSettings.CONFIRMATION -> when (navArgs.mode) {
                ModeSettings.AWAY -> "fullsetConfirmationSound"
                ModeSettings.HOME -> "partsetConfirmationSound"
                else -> ""
            }
            // Disarm confirmation has a single property, whatever the mode.
            VolumeSettings.DISARM_CONFIRMATION -> "unsetConfirmationSound"
        }

        // The stored value is the enum constant's name, the same form read back through .name for
        // currentSound.
        viewModel.updatedProperties.addProperty(propertyName, alarmDeviceVolume.name)
        // Each selection is sent to the hub right away, with no separate save step.
        viewModel.updateAlarmHubSecurityArea()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The screen is drawn in Compose, and its title, header and current sound all come from
        // navArgs.volume.
        return ComposeView(requireContext()).apply {
            setContent {
                VolumeSettingsScreen(
                    statusBarColor = requireActivity().window.statusBarColor,
                    viewModel = viewModel,
                    navigationTitle = when (navArgs.volume) {
                        VolumeSettings.ENTRY_DELAY -> stringResource(id = R.string.entry_delay)
                        VolumeSettings.EXIT_DELAY -> stringResource(id = R.string.exit_delay)
                        VolumeSettings.CONFIRMATION -> stringResource(id = R.string.confirmation_volume)
                        VolumeSettings.DISARM_CONFIRMATION -> stringResource(id = R.string.disarm_confirmation_volume)
                    },
                    listHeaderTitle = when (navArgs.volume) {
                        VolumeSettings.ENTRY_DELAY -> stringResource(id = R.string.entry_delay_volume_instructions)
                        VolumeSettings.EXIT_DELAY -> stringResource(id = R.string.exit_delay_volume_instructions)
                        VolumeSettings.CONFIRMATION -> stringResource(id = R.string.confirmation_volume_instructions)
                        VolumeSettings.DISARM_CONFIRMATION -> stringResource(id = R.string.disarm_confirmation_volume_instructions)
                    },
                    currentSound = when (navArgs.volume) {
                        // This mirrors the key mapping in setVolumeProperty. If one changes,
                        // change the other, or the screen will show a sound other than the one
                        // written.
                        VolumeSettings.ENTRY_DELAY -> when (navArgs.mode) {
                            ModeSettings.AWAY -> viewModel.selectedSecurityArea.fullSetEntryDelaySound.name
                            ModeSettings.HOME -> viewModel.selectedSecurityArea.partSetEntryDelaySound.name
                            else -> ""
                        }
                        VolumeSettings.EXIT_DELAY -> when (navArgs.mode) {
                            ModeSettings.AWAY -> viewModel.selectedSecurityArea.fullSetExitDelaySound.name
                            ModeSettings.HOME -> viewModel.selectedSecurityArea.partSetExitDelaySound.name
                            else -> ""
                        }
                        VolumeSettings.CONFIRMATION -> when(navArgs.mode) {
                            ModeSettings.AWAY -> viewModel.selectedSecurityArea.fullSetConfirmationSound.name
                            ModeSettings.HOME -> viewModel.selectedSecurityArea.partSetConfirmationSound.name
                            else -> ""
                        }
                        VolumeSettings.DISARM_CONFIRMATION -> viewModel.selectedSecurityArea.unsetConfirmationSound.name
                    },
                    menuItemSelected = ::setVolumeProperty,
                    navigateBack = ::onNavigateBack
                )
            }
        }
    }
}
