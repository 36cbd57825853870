package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

/**
 * Warns the user about security areas that will be left without sensors and routes to the
 * next screen depending on the outcome.
 */

@AndroidEntryPoint
class AutoDeletingSecurityAreaWarningFragment: Fragment() {

    /**
     * This view model is scoped to the activity, so the area selected here is still there on the
     * sensors screen.
     */
    private val viewModel: SecurityAreasViewModel by activityViewModels()
    private val navArgs: AutoDeletingSecurityAreaWarningFragmentArgs by navArgs()

    private fun onNavigateBack() {
        // The shared view model outlives this fragment, so the users view state is reset before
        // popping back.
        viewModel.resetUsersViewState()
        findNavController().popBackStack()
    }

    private fun onSuccess() {
        // The removal flow or a named area leads back to the area list. Otherwise the area is
        // looked up by id and its sensors are edited.
        if (viewModel.removeSecurityAreaFlow || viewModel.securityAreaName.isNotBlank()) {
            // Navigate back to the security areas
            findNavController().navigate(
                AutoDeletingSecurityAreaWarningFragmentDirections.actionSecurityAreas(viewModel.alarmId)
            )
        }
        else {  // Not removing and no area name set. Check view state.
            val vs = viewModel.securityAreasViewState.value
            if (vs is ViewModelResult.Success) {
                // Get the security area for id
                val sa = vs.value.first { it.areaId == navArgs.securityAreaId }
                viewModel.selectedSecurityArea = sa
                findNavController().navigate(
                    AutoDeletingSecurityAreaWarningFragmentDirections.actionSensors(true)
                )
            } else {
                findNavController().navigate(
                    AutoDeletingSecurityAreaWarningFragmentDirections.actionSecurityAreas(viewModel.alarmId)
                )
            }
        }
    }

    fun onAssignSensorsFailed() {
        findNavController().navigate(
            AutoDeletingSecurityAreaWarningFragmentDirections.actionSelectSecurityArea(true)
        )
    }

    fun onDeleteFailed() {
        findNavController().navigate(
            AutoDeletingSecurityAreaWarningFragmentDirections.actionRemoveAreaNoSensors(
                false
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The status bar color is read before composing and passed on to the screen.
        val initialColor = requireActivity().window.statusBarColor

        return ComposeView(requireContext()).apply {
            setContent {
                AutoDeletingSecurityAreaWarning(
                    title = navArgs.title,
                    buttonTitle = navArgs.buttonTitle,
                    viewModel = viewModel,
                    statusBarMockColor = initialColor,
                    securityAreaName = navArgs.securityAreaName,
                    securityAreaId = navArgs.securityAreaId,
                    onSuccess = { onSuccess() },
                    onSelectSecurityArea = { onAssignSensorsFailed() },
                    onRemoveAreaNoSensors = { onDeleteFailed() },
                    onCancel = { onNavigateBack() },
                    securityAreasThatWillBecomeEmpty = navArgs.securityAreasThatWillBecomeEmpty.asList()
                )
                // System back takes the same path as cancel.
                BackHandler {
                    onNavigateBack()
                }
            }
        }
    }
}
