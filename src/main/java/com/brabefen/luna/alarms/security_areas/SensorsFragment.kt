package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SensorsFragment: Fragment() {

    /**
     * Activity-scoped, so the selected area and selected sensors are shared with the other
     * security-area screens in this activity.
     */
    private val viewModel by activityViewModels<SecurityAreasViewModel>()
    private val navArgs by navArgs<SensorsFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Runs before the content starts collecting the view states below.
        viewModel.resetSecurityAreasState()
        // Captured once; after each reload the area is matched again by areaId.
        val selectedArea = viewModel.selectedSecurityArea
        return ComposeView(requireContext()).apply {

            val statusBarColor = requireActivity().window.statusBarColor

            setContent {
                val allDevices = viewModel.devicesViewState.collectAsState()
                val hubSecurityAreas = viewModel.securityAreasViewState.collectAsState()

                // Keyed on Unit, so both fetches run once when the content enters composition, not
                // on every recomposition.
                LaunchedEffect(Unit) {
                    viewModel.getAlarmHubSecurityAreas(viewModel.alarmId, false)
                    viewModel.getAllAlarmDevices(viewModel.alarmId)
                }

                val securityAreasResult = hubSecurityAreas.value
                val devicesResult = allDevices.value

                // Nothing is drawn until both requests succeed.
                if (securityAreasResult is ViewModelResult.Success && devicesResult is ViewModelResult.Success) {
                    // Swaps in the refreshed area instance; first() throws if that areaId is no
                    // longer in the list.
                    viewModel.selectedSecurityArea = securityAreasResult.value.first { it.areaId == selectedArea.areaId }

                    SensorsScreen(
                        viewModel = viewModel,
                        hidingAreaOptions = securityAreasResult.value.size > 1,
                        devices = viewModel.getFilteredDevices(devicesResult.value),
                        statusBarColor = statusBarColor,
                        isFirstEnrollment = navArgs.showBanner,
                        navigateBack = this@SensorsFragment::onNavigateBack,
                        moveAllSensors = this@SensorsFragment::onReassignSensors
                    )
                }
            }
        }
    }

    private fun onNavigateBack() {
        // During first enrollment, back goes to the area home rather than popping.
        if (navArgs.showBanner) navigateToSecurityAreaHome() else findNavController().popBackStack()
    }

    private fun onReassignSensors() {
        viewModel.removeSelectedSensors()
        findNavController().navigate(SensorsFragmentDirections.actionMoveSensors())
    }

    private fun navigateToSecurityAreaHome() {
        viewModel.removeSelectedSensors()
        findNavController().navigate(SensorsFragmentDirections.actionSecurityAreaHome(viewModel.selectedSecurityArea.alarmId))
    }
}
