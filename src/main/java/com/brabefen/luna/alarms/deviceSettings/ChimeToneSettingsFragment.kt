package com.brabefen.luna.alarms.deviceSettings

import android.media.MediaPlayer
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
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmDevice
import com.brabefen.luna.commons.model.AAEDeviceType
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import dagger.hilt.android.AndroidEntryPoint

/**
 * This fragment houses the chime tone settings
 */
@AndroidEntryPoint
class ChimeToneSettingsFragment : Hilt_ChimeToneSettingsFragment() {
    /**
     * Scoped to the activity, so the device state is shared with the other settings screens.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()
    private var mediaPlayer: MediaPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                val currentDevice by viewModel.currentDevice.collectAsState()
                val isLoading by viewModel.loading.collectAsState()
                val statusBarColor = requireActivity().window.statusBarColor
                // The spinner is drawn on top while the settings screen stays composed underneath.
                if (isLoading) {
                    PelneTroProgressSpinnerModal(stringResource(R.string.saving_text))
                }
                ChimeToneSettingsScreen(
                    alarmDevice = currentDevice,
                    title = stringResource(id = R.string.chime_tones_title),
                    subTitle = stringResource(id = getInstructionsRes(currentDevice.deviceType)),
                    ::onNavigateBack,
                    ::onToneChanged,
                    ::onToneSelected,
                    statusBarColor,
                    viewModel
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTone()
    }

    /**
     * Stops the chime when the screen leaves the foreground instead of letting it keep sounding.
     */
    override fun onPause() {
        super.onPause()
        stopTone()
    }

    /**
     * Plays the chime tone [selectedToneIndex] on this device
     */
    private fun onToneSelected(selectedToneIndex: Int) {
        // Releases any earlier player first, so two chimes never overlap and the old player is not
        // left unreleased.
        stopTone()
        // Only indexes 1 to 5 map to a tone; any other index stops the current tone and plays
        // nothing.
        val toneId: Int = when (selectedToneIndex) {
            1 -> R.raw.alarm_motion_chime_1
            2 -> R.raw.alarm_motion_chime_2
            3 -> R.raw.alarm_motion_chime_3
            4 -> R.raw.alarm_motion_chime_4
            5 -> R.raw.alarm_motion_chime_5
            else -> return
        }
        val player = MediaPlayer.create(requireContext(), toneId)
        player.isLooping = false
        player.start()
        mediaPlayer = player
    }

    /**
     * Stops playing the chime tone
     */
    private fun stopTone() {
        mediaPlayer?.stop()
        mediaPlayer?.release()
        // Nulling after release lets stopTone run again from onPause, onDestroy or back navigation
        // without touching a released player.
        mediaPlayer = null
    }

    /**
     * Handles the saving of the chime tone selected
     */
    private fun onToneChanged(device: AlarmDevice, chimeTone: Int) {
        // The chime property is staged before the update so the saved device carries the new
        // value.
        viewModel.updatedProperties.addProperty("chime", chimeTone)
        viewModel.updateAlarmDevice(device)
    }

    /**
     * Handles navigating back
     */
    private fun onNavigateBack() {
        // The tone is stopped before leaving so it does not outlive the screen.
        stopTone()
        findNavController().popBackStack()
    }

    /**
     * Returns the instructions text resource matching the [deviceType]
     */
    private fun getInstructionsRes(deviceType: AAEDeviceType) = when (deviceType) {
        AAEDeviceType.INDOOR_CONTACT, AAEDeviceType.OUTDOOR_CONTACT -> R.string.chime_tones_instructions_for_contact_sensor
        AAEDeviceType.ALARM_PIR_INDOOR, AAEDeviceType.ALARM_PIR_OUTDOOR -> R.string.chime_tones_instructions_for_motion_sensor
        AAEDeviceType.BREAK_IN_SENSOR -> R.string.chime_tones_instructions_for_break_in_sensor
        else -> R.string.chime_tones_instructions
    }
}
