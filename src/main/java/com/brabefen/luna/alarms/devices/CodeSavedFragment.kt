/*
 * Shows the code-saved step of alarm device setup as a Compose screen. Its continue action
 * navigates to the installation guide, its help action opens the keypad how-to-use CMS content,
 * and its product image comes from the activity-scoped setup data.
 */
package com.brabefen.luna.alarms.devices

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.AlarmCmsContent.startCmsActivity
import com.brabefen.luna.commons.model.AAEDeviceType
import dagger.hilt.android.AndroidEntryPoint

/**
 * Code saved screen
 */
@AndroidEntryPoint
class CodeSavedFragment : Hilt_CodeSavedFragment() {

    /**
     * Scoped to the hosting activity, so its state outlives this fragment and is shared with other
     * fragments of that activity that use activityViewModels.
     */
    private val setupDataViewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    /**
     * Called to start the next installation screen
     */
    private fun onContinueClicked() {
        // Uses the Safe Args direction generated for this fragment's action in the navigation
        // graph.
        findNavController().navigate(
            CodeSavedFragmentDirections.actionCodeSavedFragmentToInstallationGuideFragment()
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = super.onCreateView(inflater, container, savedInstanceState).run {
        // The view from super.onCreateView is only the receiver of run and is dropped; this
        // ComposeView is what the fragment returns.
        ComposeView(requireContext()).apply {
            setContent {
                // Arguments are positional: the continue callback, the help callback, then the
                // image URL, which falls back to an empty string when mainImageUrls or its
                // productImage is null.
                CodeSavedScreen(
                    this@CodeSavedFragment::onContinueClicked,
                    {
                        // Launch the CMS how-to-use content for the keypad
                        startCmsActivity(
                            requireContext(),
                            CmsType.HOW_TO_USE,
                            AAEDeviceType.ALARM_KEYPAD
                        )
                    },
                    setupDataViewModel.deviceResources.mainImageUrls?.productImage ?: ""
                )
            }
        }
    }

}
