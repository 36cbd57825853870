package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RemoveAreaNoSensorsFragment : Hilt_RemoveAreaNoSensorsFragment() {

    val navArgs: RemoveAreaNoSensorsFragmentArgs by navArgs()

    private val viewModel: SecurityAreasViewModel by activityViewModels()


    internal fun onNavigateBack() {
        // Coming from settings, popping returns to that screen. Otherwise the area home for the
        // selected area's alarm is opened explicitly.
        if (navArgs.comeFromSettingsScreen) {
            findNavController().popBackStack()
        } else {
            findNavController().navigate(
                RemoveAreaNoSensorsFragmentDirections.actionSecurityAreaHome(
                    viewModel.selectedSecurityArea.alarmId
                )
            )
        }
    }

    /**
     * Requires selectedSecurityArea to be set in the activity-scoped view model when this runs.
     */
    internal fun onSuccess() {
        findNavController().navigate(
            RemoveAreaNoSensorsFragmentDirections.actionSecurityAreaHome(
                viewModel.selectedSecurityArea.alarmId
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return ComposeView(requireContext()).apply {
            setContent {
                // The status bar colour passed in is the window's value at composition time.
                val window = requireActivity().window
                RemoveSecurityAreaScreen(
                    viewModel = viewModel,
                    statusBarColor = window.statusBarColor,
                    navigateToSuccessScreen = ::onSuccess,
                    navigateBack = ::onNavigateBack
                )
            }
        }
    }
}
