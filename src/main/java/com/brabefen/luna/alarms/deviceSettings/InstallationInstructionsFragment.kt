package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.alarms.AlarmCmsContent.AlarmCmsLauncher
import com.brabefen.luna.alarms.AlarmCmsContent.CmsType
import com.brabefen.luna.alarms.model.BreakInSensor
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InstallationInstructionsFragment: Hilt_InstallationInstructionsFragment() {
    /**
     * Scoped to the activity, so this fragment reads the same currentDevice and deviceResources
     * that earlier device settings screens use.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()
    private val navArgs: InstallationInstructionsFragmentArgs by navArgs()

    internal fun onNavigateBack() {
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val context = requireContext()

        return ComposeView(context).apply {
            setContent {
                val deviceResources = viewModel.deviceResources.collectAsState()
                val device = viewModel.currentDevice.collectAsState()
                val deviceSerialNumber = navArgs.deviceSerialNumber

                // A break-in sensor picks the contact guide when its reed is enabled and the
                // vibration guide otherwise. Every other device, including a null one, gets the
                // general guide.
                val contentType = when (device.value) {
                    is BreakInSensor -> {
                        // An explicit cast is needed because a State's value is a getter, so the
                        // is-check above cannot smart-cast it.
                        if ((device.value as BreakInSensor).reedEnabled)
                            CmsType.INSTALLATION_GUIDE_CONTACT
                        else
                            CmsType.INSTALLATION_GUIDE_VIBRATION
                    }
                    else -> CmsType.INSTALLATION_GUIDE
                }

                // If there are no image URLs or no product image, an empty string is passed
                // instead.
                val image = deviceResources.value.mainImageUrls?.productImage ?: ""

                InstallationInstructionsScreen(
                    image = image,
                    cmsLinkButtonOnClick = {
                        AlarmCmsLauncher.launchCmsContent(requireContext(), deviceSerialNumber, contentType)
                    },
                    goBack = { onNavigateBack() })
            }
        }
    }

}
