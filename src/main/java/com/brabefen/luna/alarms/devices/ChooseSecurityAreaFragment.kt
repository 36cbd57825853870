package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.LunaIntents
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChooseSecurityAreaFragment : Hilt_ChooseSecurityAreaFragment() {

    val viewModel: ChooseSecurityAreaViewModel by viewModels()
    /**
     * Scoped to the activity so the setup data outlives this fragment and is shared with the other
     * setup steps.
     */
    val setupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    private fun onBackClicked() {
        findNavController().popBackStack()
    }

    private fun onDismissSetup() {
        // Clears the back stack, so the unfinished setup is dropped.
        LunaIntents.clearStackAndStartKeychainActivity(requireActivity())
    }

    private fun onTryAgainClicked() {
        viewModel.getSecurityAreas(setupDataViewModel.getAlarmSetupData().alarmId)
    }

    fun onContinueClicked(area: SecurityArea) {
        // Replaces any earlier choice; only one area is kept.
        setupDataViewModel.getAlarmSetupData().areaId = listOf(area.areaId)
        findNavController().navigate(
            ChooseSecurityAreaFragmentDirections.actionSecurityAreaFragmentToDeviceLocationFragment()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                val viewState by viewModel.viewState.collectAsState()

                // Keyed on Unit, so the load runs once each time this view is created, not on
                // every recomposition; returning here from a later step loads the areas again.
                LaunchedEffect(Unit) {
                    viewModel.getSecurityAreas(setupDataViewModel.getAlarmSetupData().alarmId)
                }

                ChooseSecurityAreaScreen(
                    viewState,
                    ::onDismissSetup,
                    ::onTryAgainClicked,
                    ::onBackClicked,
                    ::onContinueClicked
                )
            }
        }
    }
}
