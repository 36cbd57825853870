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
class NoSensorsFragment : Hilt_NoSensorsFragment() {
    /**
     * Shared with the other security-area screens in the same activity.
     */
    private val viewModel: SecurityAreasViewModel  by activityViewModels()
    private val args: NoSensorsFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Read from the activity window each time this content composes.
                val statusBarColor = requireActivity().window.statusBarColor
                NoSensorsScreen(
                    viewModel = viewModel,
                    statusBarColor = statusBarColor,
                    showBanner = args.showBanner,
                    navigateToSecuritySettings = ::onNavigateBack
                )
            }
        }
    }

    /**
     * Uses a forward navigation action, not popBackStack, to reach the security-area settings.
     */
    private fun onNavigateBack() = findNavController().navigate(NoSensorsFragmentDirections.actionSecurityAreaSettings())
}
