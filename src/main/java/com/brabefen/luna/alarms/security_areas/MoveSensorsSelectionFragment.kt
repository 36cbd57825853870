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

@AndroidEntryPoint
class MoveSensorsSelectionFragment: Hilt_MoveSensorsSelectionFragment() {

    /**
     * Scoped to the activity rather than this fragment, so other fragments in the same activity
     * share this view model and its state, including the security area selection screen navigated
     * to below.
     */
    private val viewModel: SecurityAreasViewModel by activityViewModels()

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }
    fun onNavigateToSelectSecurityArea() {
        findNavController().navigate(MoveSensorsSelectionFragmentDirections.actionSelectSecurityArea(false))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Collected before the security-area check so device updates keep triggering
                // recomposition.
                val devicesViewState = viewModel.devicesViewState.collectAsState()
                // Devices are only shown once the security areas have loaded
                if (securityAreasResult(viewModel.securityAreasViewState.collectAsState()) is ViewModelResult.Success) {
                    // Only Processing and Success draw anything; any other result leaves the
                    // screen blank.
                    when (val devicesResult = devicesResult(devicesViewState)) {
                        is ViewModelResult.Processing -> ProgressSpinnerModalDefaultText()
                        is ViewModelResult.Success -> {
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
     * Reading the value inside composition makes the content recompose whenever the state changes.
     */
    private fun securityAreasResult(state: State<ViewModelResult<List<SecurityArea>>>) = state.value
    private fun devicesResult(state: State<ViewModelResult<List<AlarmDevice>>>) = state.value
}
