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
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SelectSensorsFragment : Hilt_SelectSensorsFragment() {

    /**
     * Scoped to the activity, so the sensor selection and area name stay shared with the other
     * screens this fragment navigates to.
     */
    private val viewModel: SecurityAreasViewModel by activityViewModels()

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    fun onAddSensors (
        containsAffectedUsers: Boolean
    ) {
        if (containsAffectedUsers) {
            // Selected sensors already belong to other areas: ask before moving them
            val emptySecurityAreaIds = viewModel.getEmptySecurityAreaIdsBasedOnSelectedSensors()
            findNavController()
                .navigate(
                    SelectSensorsFragmentDirections.actionSelectSensorsToMoveSensorsWarning(
                        viewModel.securityAreaName,
                        viewModel.selectedSecurityArea.areaId,
                        emptySecurityAreaIds.toTypedArray(),
                        getString(R.string.move_sensors),
                        getString(R.string.add_sensors)
                    )
                )
        } else {
            // Empty areas are deleted before either navigation below, so the next screen no longer
            // lists them.
            viewModel.deleteEmptySecurityAreas()
            // A blank name sends the user to the sensors screen with true. Otherwise the selected
            // sensors are removed before returning to the area home.
            if (viewModel.securityAreaName.isBlank()) {
                findNavController().navigate(
                    SelectSensorsFragmentDirections.actionSensors(
                    true)
                )
            } else {
                viewModel.removeSelectedSensors()
                findNavController().navigate(
                    SelectSensorsFragmentDirections.actionSelectSensorsToSecurityAreaHome(viewModel.selectedSecurityArea.alarmId)
                )
            }
        }
    }

    /**
     * Unchecked cast: only the static type changes, not the value.
     */
    private fun State<ViewModelResult<List<AlarmDevice>?>>.toDeviceResult(): ViewModelResult<List<AlarmDevice>> = this.value as ViewModelResult<List<AlarmDevice>>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view is discarded and this ComposeView is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                val statusBarColor = requireActivity().window.statusBarColor
                val state = viewModel.devicesViewState.collectAsState().toDeviceResult()
                // Anything other than Success, such as loading or an error, shows an empty sensor
                // list.
                val devices = when (state) {
                    is ViewModelResult.Success -> state.value
                    else -> listOf()
                }
                SensorsContent(viewModel, statusBarColor, devices as List<AlarmDevice>, ::onNavigateBack, ::onAddSensors)
            }
        }
    }
}
