package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EditAreaNameFragment : Hilt_EditAreaNameFragment() {

    /**
     * Scoped to the activity, so this instance and its selectedSecurityArea are shared with any
     * fragment in the same activity that requests it this way.
     */
    private val viewModel by activityViewModels<SecurityAreasViewModel>()

    fun onNavigateToSecurityAreaSettings() {
        findNavController().navigate(EditAreaNameFragmentDirections.actionSecurityAreaSettings())
    }

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view is discarded; the ComposeView returned below is the whole UI.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireActivity()).apply {
            setContent {
                // currentName is read when this content composes, from whichever area the shared
                // view model holds then.
                EditAreaNameScreen(
                    areaNameFlow = viewModel,
                    statusBarColor = requireActivity().window.statusBarColor,
                    currentName = viewModel.selectedSecurityArea.name,
                    onDoneButtonClicked = ::onNavigateToSecurityAreaSettings,
                    onBackButtonClicked = ::onNavigateBack
                )
            }
        }
    }
}
