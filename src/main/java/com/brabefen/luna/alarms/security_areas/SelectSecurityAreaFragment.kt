package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SelectSecurityAreaFragment : Hilt_SelectSecurityAreaFragment() {
    /**
     * Scoped to the activity, so the selected area and removeSecurityAreaFlow are shared with the
     * other screens and outlive this fragment.
     */
    private val viewModel: SecurityAreasViewModel by activityViewModels()

    private val navArgs: SelectSecurityAreaFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The area list is read once when the view is created and stays fixed if the view state
        // changes later. The state must already be Success here.
        return ComposeView(requireContext()).apply {
            // Every area except the currently selected one is offered as a target
            val securityAreas = (viewModel.securityAreasViewState.value as ViewModelResult.Success<List<SecurityArea>>).value.filter {
                viewModel.selectedSecurityArea.hubFirmwareAreaId != it.hubFirmwareAreaId
            }
            setContent {
                SelectSecurityAreaScreen(
                    viewModel = viewModel,
                    securityAreas = securityAreas,
                    showNegativeBanner = navArgs.showNegativeBanner,
                    statusBarColor = requireActivity().window.statusBarColor,
                    onNavigateBack = this@SelectSecurityAreaFragment::onNavigateBack,
                    onContinueClicked = this@SelectSecurityAreaFragment::onContinueClicked,
                    onMoveSensors = this@SelectSecurityAreaFragment::onMoveSensors
                )
            }
        }
    }

    fun onNavigateBack() {
        // Cleared before leaving because the view model outlives this fragment. Otherwise a later
        // visit would still take the remove path.
        viewModel.removeSecurityAreaFlow = false
        findNavController().popBackStack()
    }

    fun onContinueClicked(selectedSecurityAreaName: String, selectedSecurityAreaId: String) {
        // This screen serves two flows: removing an area, or moving sensors into the chosen area.
        if (viewModel.removeSecurityAreaFlow) {
            findNavController().navigate(
                SelectSecurityAreaFragmentDirections.actionRemoveArea(selectedSecurityAreaName, selectedSecurityAreaId)
            )
        } else {
            val sourceAreaId = viewModel.getEmptySecurityAreaIdsBasedOnSelectedSensors()
            findNavController().navigate(
                SelectSecurityAreaFragmentDirections.actionAutodeleteSecurityAreaWarning(
                    selectedSecurityAreaName,
                    selectedSecurityAreaId,
                    sourceAreaId.toTypedArray(),
                    getString(R.string.move_sensors),
                    getString(R.string.reassign_sensors)
                )
            )
        }
    }

    /**
     * A single selected sensor goes to actionNoSensors, several to actionSensors.
     */
    fun onMoveSensors(isSingleSensorSelected: Boolean) = if (isSingleSensorSelected) {
        findNavController().navigate(SelectSecurityAreaFragmentDirections.actionNoSensors(true))
    } else {
        findNavController().navigate(SelectSecurityAreaFragmentDirections.actionSensors(true))
    }
}
