package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RemoveAreaFragment : Hilt_RemoveAreaFragment() {

    val navArgs: RemoveAreaFragmentArgs by navArgs()

    private val viewModel: SecurityAreasViewModel by activityViewModels()


    internal fun onNavigateBack() {
        findNavController().popBackStack()
    }

    fun onNavigateToSensorsScreen() {
        // When the activity was started with an AREA_KEY extra, finishing it returns to whoever
        // launched it instead of navigating inside this graph.
        if (requireActivity().intent.hasExtra("AREA_KEY")) {
            requireActivity().finish()
        } else {
            findNavController().navigate(
                RemoveAreaFragmentDirections.actionSecurityAreaHome(
                    viewModel.selectedSecurityArea.alarmId
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val result = viewModel.securityAreasViewState.value
        // Throws unless the area list has already loaded successfully. The list's element type is
        // not checked at runtime because generics are erased.
        result as ViewModelResult.Success<List<SecurityArea>>
        // The area being deleted must be present in the loaded list
        val securityArea = result.value.first {
            it.areaId == viewModel.securityAreaToBeDeleted?.areaId
        }
        // Read once when the view is created, so later changes to the area's devices do not update
        // the screen.
        val hasDevices = securityArea.devices.isNotEmpty()

        return ComposeView(requireContext()).apply {
            setContent {
                val window = requireActivity().window
                RemoveAreaScreen(
                    viewModel = viewModel,
                    statusBarColor = window.statusBarColor,
                    hasDevices = hasDevices,
                    securityAreaName = navArgs.securityAreaName,
                    securityAreaId = navArgs.securityAreaId,
                    navigateToSensorScreen = ::onNavigateToSensorsScreen,
                    navigateBack = ::onNavigateBack
                )
            }
        }
    }
}
