/*
 * Shows the hub-positioning step of alarm setup as a Compose screen inside a Hilt fragment. It
 * reads the product image and serial from a setup view model that the activity owns. Each screen
 * callback maps to a fragment action: back pops the navigation stack, continue moves to the power
 * step, tips open CMS content, and dismiss finishes the activity.
 */
package com.brabefen.luna.alarms.hub_setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PositionAlarmHubFragment : Hilt_PositionAlarmHubFragment() {

    /**
     * Scoped to the activity, so this fragment sees the same setup data as the other setup
     * fragments hosted there.
     */
    private val viewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    private fun onContinueClicked() {
        val navAction = PositionAlarmHubFragmentDirections.actionPositionAlarmHubToPowerAlarmHub()
        findNavController().navigate(navAction)
    }

    fun dismissSetup() {
        // Finishing the activity ends the whole setup flow, not only this step.
        requireActivity().finish()
    }

    fun onHubPlacementTipsClicked() {
        // The serial from the shared setup data is passed along with the placement-tips type to
        // pick the content shown.
        AlarmCmsLauncher.launchCmsContent(
            requireContext(),
            viewModel.alarmSetupData.serial,
            CmsType.PLACEMENT_TIPS
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The ComposeView is returned in place of any view from super, so the whole UI comes from
        // the composable.
        return ComposeView(requireContext()).apply {
            setContent {
                // When mainImageUrls is null, an empty string is passed in place of a product
                // image URL.
                val imageUrl = viewModel.deviceResources.mainImageUrls?.productImage ?: ""
                // The last four callbacks are positional and must stay in the screen's parameter
                // order: back, continue, tips, dismiss.
                PositionAlarmHubScreen(
                    productImageUrl = imageUrl,
                    ::navigateBack,
                    ::onContinueClicked,
                    ::onHubPlacementTipsClicked,
                    ::dismissSetup
                )
            }
        }
    }
}
