/*
 * Lets the user pick one of five chime tones, or none, for an alarm device, preview it and save
 * it. The fragment reads the current device and the loading flag from an activity-scoped view
 * model and passes them, with its own callbacks, to the ChimeToneSettingsScreen composable.
 * Tapping a radio item plays the matching raw sound through a single MediaPlayer, which is
 * released on pause, on destroy and on back navigation. Saving writes a "chime" property into the
 * view model and asks it to update the device. The screen then shows a success or failure banner
 * from the view model's save-result flow, and leaving with an unsaved selection asks the user to
 * discard it first.
 */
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.alarms.model.BreakInSensor
import com.brabefen.luna.alarms.model.Button
import com.brabefen.luna.alarms.model.DoorContact
import com.brabefen.luna.alarms.model.PirAlarmDevice
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

/**
 * This fragment houses the chime tone settings
 */
@AndroidEntryPoint
class ChimeToneSettingsFragment : Hilt_ChimeToneSettingsFragment() {
    /**
     * Scoped to the activity, so this fragment works on the same device state and pending property
     * changes as the other fragments that share it.
     */
    private val viewModel: AlarmDeviceSettingsViewModel by activityViewModels()
    /**
     * Holds the one preview player; it is non-null only between a tone starting and the next
     * stopTone call.
     */
    private var mediaPlayer: MediaPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Collected as state, so each new device value recomposes the screen and
                // re-derives the instructions text and the initial chime.
                val currentDevice by viewModel.currentDevice.collectAsState()
                val isLoading by viewModel.loading.collectAsState()
                // The activity's status bar colour is reused as the background colour of both
                // result banners.
                val statusBarColor = requireActivity().window.statusBarColor
                // The view model's loading flag drives a modal spinner drawn together with the
                // screen while a save is running.
                if (isLoading) {
                    PelneTroProgressSpinnerModal(stringResource(R.string.saving_text))
                }
                ChimeToneSettingsScreen(
                    device = currentDevice,
                    screenTitle = stringResource(id = R.string.chime_tones_title),
                    chimeToneSettingContent = stringResource(id = getInstructionsRes(currentDevice.deviceType)),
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
        // Stops and releases any preview player so it does not outlive the fragment.
        stopTone()
    }

    override fun onPause() {
        super.onPause()
        // Stops previews when the fragment leaves the foreground, so a tone does not keep playing
        // in the background.
        stopTone()
    }

    /**
     * Plays the chime tone [selectedToneIndex] on this device
     */
    private fun onToneSelected(selectedToneIndex: Int) {
        // Any earlier preview is stopped first, so at most one player is alive at a time.
        stopTone()
        // Only values 1 to 5 map to a sound. The "None" item passes 0, which returns here after
        // stopTone, so picking it silences the preview and plays nothing.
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
        // Kept only so stopTone can stop and release this player later.
        mediaPlayer = player
    }

    /**
     * Stops playing the chime tone
     */
    private fun stopTone() {
        // Stop and release run in this order, and the field is then cleared so a later call finds
        // nothing to release twice.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Handles the saving of the chime tone selected
     */
    private fun onToneChanged(device: AlarmDevice, chimeTone: Int) {
        // The chime value is recorded in the pending properties before the update is requested, so
        // the property is already set when updateAlarmDevice runs.
        viewModel.updatedProperties.addProperty("chime", chimeTone)
        viewModel.updateAlarmDevice(device)
    }

    /**
     * Handles navigating back
     */
    private fun onNavigateBack() {
        // Stops any preview before popping, so the sound ends together with the screen.
        stopTone()
        findNavController().popBackStack()
    }

    /**
     * Returns the instructions text resource matching the [deviceType]
     */
    private fun getInstructionsRes(deviceType: AAEDeviceType) = when (deviceType) {
        // Contact sensors, PIR devices and break-in sensors each get their own instructions; every
        // other device type falls back to the generic text.
        AAEDeviceType.INDOOR_CONTACT, AAEDeviceType.OUTDOOR_CONTACT -> R.string.chime_tones_instructions_for_contact_sensor
        AAEDeviceType.ALARM_PIR_INDOOR, AAEDeviceType.ALARM_PIR_OUTDOOR -> R.string.chime_tones_instructions_for_motion_sensor
        AAEDeviceType.BREAK_IN_SENSOR -> R.string.chime_tones_instructions_for_break_in_sensor
        else -> R.string.chime_tones_instructions
    }
}

@Composable
fun ChimeToneSettingsScreen(
    device: AlarmDevice,
    screenTitle: String,
    chimeToneSettingContent: String,
    onBack: () -> Unit = {},
    onToneChanged: (AlarmDevice, Int) -> Unit,
    onSelectionChanged: (Int) -> Unit = {},
    bannerColor: Int,
    viewModel: AlarmDeviceSettingsViewModel
) {
    // Only these four device classes carry a chime value; any other device makes the composable
    // throw.
    val initialChime = when (device) {
        is BreakInSensor -> device.chime
        is DoorContact -> device.chime
        is Button -> device.chime
        is PirAlarmDevice -> device.chime
        else -> throw IllegalArgumentException("Device type not recognised")
    }

    // Remembered without a key, so the user's pick survives recomposition and is compared with
    // initialChime to tell whether there are unsaved changes.
    var selectedChime by remember { mutableIntStateOf(initialChime) }
    var discardDialogShown by remember { mutableStateOf(false) }
    var savingInProgress by remember { mutableStateOf(false) }
    var savedBannerShown by remember { mutableStateOf(false) }
    var failedBannerShown by remember { mutableStateOf(false) }
    // Each pair is a label and the chime value sent to the callbacks. The list order fixes the
    // radio order: tones 1 to 5, then "None" as value 0.
    val chimeTones = listOf(
        stringResource(R.string.chime_tones_subtitle, 1) to 1,
        (stringResource(R.string.chime_tones_subtitle, 2) to 2),
        (stringResource(R.string.chime_tones_subtitle, 3) to 3),
        (stringResource(R.string.chime_tones_subtitle, 4) to 4),
        (stringResource(R.string.chime_tones_subtitle, 5) to 5),
        (stringResource(R.string.none) to 0)
    )

    // Keyed on Unit, so the save-result flow is collected once for as long as this composable
    // stays in the composition.
    LaunchedEffect(Unit) {
        // A true result shows the saved banner and a false one shows the failure banner.
        viewModel.changeSavedSuccessfully.collectLatest { save ->
            if (save) {
                savedBannerShown = true
            } else {
                failedBannerShown = true
            }
        }
    }

    MainTheme {
        if (discardDialogShown) {
            // Dismissing only closes the dialog. Choosing discard clears the dialog and banner
            // flags and then leaves the screen without saving.
            PelneTroAlertDialog(
                title = stringResource(R.string.discard_changes_prompt),
                text = stringResource(R.string.leave_and_discard_the_changes),
                rightButtonText = stringResource(R.string.all_cancel),
                leftButtonText = stringResource(R.string.discard),
                onDismissRequest = { discardDialogShown = false },
                leftButtonAction = {
                    discardDialogShown = false
                    savingInProgress = false
                    failedBannerShown = false
                    savedBannerShown = false
                    onBack.invoke()
                }
            )
        }
        Surface {
            Box {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = screenTitle,
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = {
                                val hasChanges = selectedChime != initialChime
                                if (hasChanges) {
                                    // For example, with initialChime 2 and selectedChime 4, the
                                    // arrow opens the discard dialog; selecting 2 again makes it
                                    // go straight back.
                                    discardDialogShown = true
                                } else {
                                    onBack.invoke()
                                }
                            }
                        )
                    },
                    content = { paddingValues ->
                        ConstraintLayout(
                            modifier = Modifier
                                .padding(paddingValues)
                                .fillMaxSize()
                        ) {
                            val saveChangesButton = createRef()
                            val marginBottom = MainTheme.dimens.spacing16
                            if (savingInProgress) {
                                PelneTroProgressSpinnerModal(stringResource(R.string.saving_text))
                            }
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                PelneTroParagraphMediumText(
                                    text = chimeToneSettingContent,
                                    modifier = Modifier.padding(MainTheme.dimens.spacing16)
                                )

                                // The pair is destructured as distance, the label, and view, the
                                // chime value. Clicking an item updates the selection first and
                                // then passes the new value to onSelectionChanged for a preview.
                                chimeTones.forEach { (distance, view) ->
                                    PelneTroRadioItem(
                                        title = distance,
                                        checked = view == selectedChime,
                                        onClick = {
                                            selectedChime = view
                                            onSelectionChanged.invoke(selectedChime)
                                        }
                                    )
                                }
                            }
                            PelneTroButtonDock(
                                modifier = Modifier.constrainAs(saveChangesButton) {
                                    // Only the bottom edge is constrained, which pins the save
                                    // dock to the bottom of the content above the margin.
                                    bottom.linkTo(parent.bottom, margin = marginBottom)
                                }
                            ) {
                                // Enabled only while the selection differs from the device's
                                // chime. If the device is emitted again with the saved chime,
                                // initialChime becomes equal to the selection and the button turns
                                // off.
                                PelneTroPrimaryButton(
                                    text = stringResource(R.string.save_changes),
                                    enabled = selectedChime != initialChime,
                                    onClick = {
                                        savingInProgress = false
                                        onToneChanged(device, selectedChime)
                                        failedBannerShown = false
                                        savedBannerShown = false
                                    }
                                )
                            }
                        }
                    }
                )
                // Each banner's onDismiss writes back the visibility value it reports, so the
                // banner itself can hide its flag.
                PelneTroPositiveBanner(
                    message = stringResource(id = R.string.saved_message),
                    visible = savedBannerShown,
                    backgroundColor = Color(bannerColor),
                    onDismiss = {
                        savedBannerShown = it
                    }
                )

                PelneTroNegativeBanner(
                    message = stringResource(R.string.failed_to_save_try_again),
                    visible = failedBannerShown,
                    backgroundColor = Color(bannerColor),
                    onDismiss = {
                        failedBannerShown = it
                    }
                )

            }
        }
    }

    // Recomputed on each recomposition from the same comparison that the top bar uses.
    val hasChanges = selectedChime != initialChime
    // The system back press is intercepted only while there are unsaved changes, and then it shows
    // the discard dialog; otherwise back is handled as usual.
    BackHandler(enabled = hasChanges) {
        discardDialogShown = true
    }
}
