package com.brabefen.luna.alarms.hub_setup.internet_connection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.AlarmCmsContent.startCmsActivity
import com.brabefen.luna.alarms.devices.AlarmDeviceSetupDataViewModel
import com.brabefen.luna.commons.model.AAEDeviceType
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ConnectEthernetCableFragment : Fragment() {

    /**
     * Scoped to the activity, so every fragment in that activity shares one instance and its setup
     * data.
     */
    private val viewModel: AlarmDeviceSetupDataViewModel by activityViewModels()

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    private fun onContinueClicked() {
        findNavController().navigate(ConnectEthernetCableFragmentDirections.actionConnectEthernetCableFragmentToEstablishSecureConnection())
    }

    fun onTroubleShootClicked() {
        requireContext().startCmsActivity(CmsType.NO_LED_LIGHT, AAEDeviceType.ALARM_HUB)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The base implementation's return value is discarded; the Compose view below is returned
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // An empty string is passed when no product image URL is available.
                ConnectEthernetCableScreen(
                    ::navigateBack,
                    ::onContinueClicked,
                    ::onTroubleShootClicked,
                    viewModel.deviceResources.mainImageUrls?.productImage ?: ""
                )
            }
        }
    }
}
