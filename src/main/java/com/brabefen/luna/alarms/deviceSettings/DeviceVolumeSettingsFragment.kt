/*
 * Shows a Compose screen for one device volume setting, chosen by the volumeType navigation
 * argument. That argument picks the header, body text and a property tag. The screen reads the
 * current device and a loading flag from a view model shared across the activity. A volume change
 * stores the tag with the new value's name in updatedProperties, then asks the view model to apply
 * that volume for the same type.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.alarms.VolumeOption
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import dagger.hilt.android.AndroidEntryPoint

/** Fragment for Device volume setting (Siren, trouble, and chime) */
@AndroidEntryPoint
class DeviceVolumeSettingsFragment : Hilt_DeviceVolumeSettingsFragment() {

    /**
     * Scoped to the activity, so this fragment shares its device and pending changes with any
     * other fragment of that activity that uses activityViewModels.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()

    internal fun getViewModel() = viewModel

    internal fun navigateBack() {
        findNavController().popBackStack()
    }

    /**
     * The JvmName keeps this property's generated getter from clashing on the JVM with the
     * explicit getNavArgs below.
     */
    @get:JvmName("navArgsLazy")
    private val navArgs: DeviceVolumeSettingsFragmentArgs by navArgs()
    fun getNavArgs() = navArgs

    override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            val header: String
            val body: String
            val tag: String
            // Each branch must assign all three vals because they are read below. The tag is the
            // key the new volume is stored under; for example, CHIME stores it under
            // "chimeVolume".
            when (navArgs.volumeType) {
                VolumeOption.HUB_VOLUME_OPTION_SIREN -> {
                    header = stringResource(id = R.string.siren_volume_setting_header)
                    body = stringResource(id = R.string.siren_volume_setting_content)
                    tag = "sirenVolume"
                }
                VolumeOption.HUB_VOLUME_OPTION_CHIME -> {
                    header = stringResource(id = R.string.chime_volume_setting_header)
                    body = stringResource(id = R.string.chime_volume_setting_content)
                    tag = "chimeVolume"
                }
                VolumeOption.HUB_VOLUME_OPTION_TROUBLE -> {
                    header = stringResource(id = R.string.trouble_tone_volume_setting_header)
                    body = stringResource(id = R.string.trouble_tone_volume_setting_content)
                    tag = "troubleVolume"
                }
                VolumeOption.SIREN_VOLUME -> {
                    header = stringResource(id = R.string.alarm_device_volume)
                    body = stringResource(id = R.string.volume_instructions)
                    tag = "volume"
                }
            }

            val window = requireActivity().window
            // The activity's current status bar color is read on each composition and passed to
            // the screen as its banner color.
            val color = window.statusBarColor
            val device by viewModel.currentDevice.collectAsState()
            val loading by viewModel.loading.collectAsState()
            // The spinner is composed alongside the screen, not instead of it.
            if (loading) {
                PelneTroProgressSpinnerModal(stringResource(R.string.saving))
            }

            // In onVolumeChange, the property is recorded before updateAlarmDeviceVolume is
            // called, so the change is already in updatedProperties when the update starts.
            DeviceVolumeSettingScreen(
              screenTitle = header,
              volumeSettingContent = body,
              device = device,
              volumeOption = navArgs.volumeType,
              onBack = {
                  navigateBack()
              },
              viewModel = viewModel,
              onVolumeChange = { newVolume ->
                  viewModel.updatedProperties.addProperty(tag, newVolume.name)
                  viewModel.updateAlarmDeviceVolume(newVolume, navArgs.volumeType)
              },
              bannerColor = color
            )
        }
    }
}
