package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.ui.BaseFragment

class ModeSettingsFragment : BaseFragment() {

    /**
     * mode comes from the navigation arguments and is passed on unchanged to every delay and
     * volume screen opened from here.
     */
    private val args by navArgs<ModeSettingsFragmentArgs>()

    /**
     * Entry and exit delay open the same destination; the VolumeSettings value tells them apart.
     */
    fun onEntryDelayClicked() {
        findNavController().navigate(
            ModeSettingsFragmentDirections.actionSecurityAreaDelaySettings(
                VolumeSettings.ENTRY_DELAY,
                args.mode
            )
        )
    }

    /**
     * The volume entries likewise share one destination, keyed by VolumeSettings.
     */
    fun onEntryDelayVolumeClicked() {
        findNavController().navigate(
            ModeSettingsFragmentDirections.actionSecurityAreaVolumeSettings(
                VolumeSettings.ENTRY_DELAY,
                args.mode
            )
        )
    }

    fun onExitDelayClicked() {
        findNavController().navigate(
            ModeSettingsFragmentDirections.actionSecurityAreaDelaySettings(
                VolumeSettings.EXIT_DELAY,
                args.mode
            )
        )
    }

    fun onExitDelayVolumeClicked() {
        findNavController().navigate(
            ModeSettingsFragmentDirections.actionSecurityAreaVolumeSettings(
                VolumeSettings.EXIT_DELAY,
                args.mode
            )
        )
    }

    /**
     * Confirmation has a volume screen but no delay screen.
     */
    fun onConfirmationVolumeClicked() {
        findNavController().navigate(
            ModeSettingsFragmentDirections.actionSecurityAreaVolumeSettings(
                VolumeSettings.CONFIRMATION,
                args.mode
            )
        )
    }

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view is discarded; the ComposeView returned below replaces it.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Every mode other than HOME, including NONE, falls through to the away strings.
                val title = if (args.mode == ModeSettings.HOME) {
                    stringResource(R.string.home_mode_settings)
                } else stringResource(R.string.away_mode_settings)

                val description = if (args.mode == ModeSettings.HOME) {
                    stringResource(R.string.home_mode_settings_instructions)
                } else {
                    stringResource(R.string.away_mode_settings_instructions)
                }

                ModeSettingsScreen(
                    title = title,
                    description = description,
                    onEntryDelayClick = ::onEntryDelayClicked,
                    onEntryDelayVolumeClick = ::onEntryDelayVolumeClicked,
                    onExitDelayClick = ::onExitDelayClicked,
                    onExitDelayVolumeClick = ::onExitDelayVolumeClicked,
                    onConfirmationClick = ::onConfirmationVolumeClicked,
                    onBackButtonClicked = ::onNavigateBack
                )
            }
        }
    }
}
