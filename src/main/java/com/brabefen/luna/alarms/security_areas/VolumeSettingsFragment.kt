/*
 * Lets the user pick one of four volume levels for one sound of the selected security area, then
 * saves that choice. The fragment reads its navigation arguments, volume and mode, to choose the
 * screen title, the instructions, the current level and the property name to write. It then hosts
 * VolumeSettingsScreen in a ComposeView. Tapping a level marks it checked, shows a modal spinner
 * and calls setVolumeProperty, which records the property on the shared view model and asks it to
 * update the area. The screen collects securityAreaViewState and replaces the spinner with a saved
 * or failed banner when a Success or Failure arrives.
 */
package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmDeviceVolume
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class VolumeSettingsFragment : Hilt_VolumeSettingsFragment() {

    /**
     * Scoped to the hosting activity, so this screen shares selectedSecurityArea and
     * updatedProperties with any other screen in that activity that uses the same view model,
     * rather than getting a fresh instance.
     */
    private val viewModel: SecurityAreasViewModel by activityViewModels()
    /**
     * Read lazily from the fragment arguments. volume picks which sound is edited and mode picks
     * the AWAY (fullset) or HOME (partset) variant. DISARM_CONFIRMATION ignores mode and has a
     * single unset property.
     */
    val navArgs: VolumeSettingsFragmentArgs by navArgs()

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    /**
     * Maps the navigation arguments to a property name and stores the enum name as its value, then
     * requests the area update. For example, ENTRY_DELAY with HOME and MID adds
     * "partsetEntryDelaySound" with the value "MID". The property is recorded first and the update
     * is requested second.
     */
    fun setVolumeProperty(alarmDeviceVolume: AlarmDeviceVolume) {
        val propertyName = when (navArgs.volume) {
            VolumeSettings.ENTRY_DELAY -> when (navArgs.mode) {
                ModeSettings.AWAY -> "fullsetEntryDelaySound"
                ModeSettings.HOME -> "partsetEntryDelaySound"
                else -> ""
            }
            VolumeSettings.EXIT_DELAY -> when (navArgs.mode) {
                ModeSettings.AWAY -> "fullsetExitDelaySound"
                ModeSettings.HOME -> "partsetExitDelaySound"
                else -> ""
            }
            VolumeSettings.CONFIRMATION -> when (navArgs.mode) {
                ModeSettings.AWAY -> "fullsetConfirmationSound"
                ModeSettings.HOME -> "partsetConfirmationSound"
                else -> ""
            }
            // Disarming has no home or away variant, so mode is not consulted in this branch.
            VolumeSettings.DISARM_CONFIRMATION -> "unsetConfirmationSound"
        }

        // The value is the enum constant's name, such as "HIGH", which is the same form the screen
        // compares against through currentVolume.
        viewModel.updatedProperties.addProperty(propertyName, alarmDeviceVolume.name)
        viewModel.updateAlarmHubSecurityArea()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base implementation is still called, but the view it returns is discarded and the
        // ComposeView below is used instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Title and instructions depend only on volume, while currentVolume also depends
                // on mode. This mirrors the mapping in setVolumeProperty, so the checked radio
                // item reflects the same field that a new selection will write.
                VolumeSettingsScreen(
                    color = requireActivity().window.statusBarColor,
                    viewModel = viewModel,
                    title = when (navArgs.volume) {
                        VolumeSettings.ENTRY_DELAY -> stringResource(id = R.string.entry_delay)
                        VolumeSettings.EXIT_DELAY -> stringResource(id = R.string.exit_delay)
                        VolumeSettings.CONFIRMATION -> stringResource(id = R.string.confirmation_volume)
                        VolumeSettings.DISARM_CONFIRMATION -> stringResource(id = R.string.disarm_confirmation_volume)
                    },
                    instructions = when (navArgs.volume) {
                        VolumeSettings.ENTRY_DELAY -> stringResource(id = R.string.entry_delay_volume_instructions)
                        VolumeSettings.EXIT_DELAY -> stringResource(id = R.string.exit_delay_volume_instructions)
                        VolumeSettings.CONFIRMATION -> stringResource(id = R.string.confirmation_volume_instructions)
                        VolumeSettings.DISARM_CONFIRMATION -> stringResource(id = R.string.disarm_confirmation_volume_instructions)
                    },
                    currentVolume = when (navArgs.volume) {
                        VolumeSettings.ENTRY_DELAY -> when (navArgs.mode) {
                            ModeSettings.AWAY -> viewModel.selectedSecurityArea.fullSetEntryDelaySound.name
                            ModeSettings.HOME -> viewModel.selectedSecurityArea.partSetEntryDelaySound.name
                            else -> ""
                        }
                        VolumeSettings.EXIT_DELAY -> when (navArgs.mode) {
                            ModeSettings.AWAY -> viewModel.selectedSecurityArea.fullSetExitDelaySound.name
                            ModeSettings.HOME -> viewModel.selectedSecurityArea.partSetExitDelaySound.name
                            else -> ""
                        }
                        VolumeSettings.CONFIRMATION -> when(navArgs.mode) {
                            ModeSettings.AWAY -> viewModel.selectedSecurityArea.fullSetConfirmationSound.name
                            ModeSettings.HOME -> viewModel.selectedSecurityArea.partSetConfirmationSound.name
                            else -> ""
                        }
                        VolumeSettings.DISARM_CONFIRMATION -> viewModel.selectedSecurityArea.unsetConfirmationSound.name
                    },
                    onVolumeSelected = ::setVolumeProperty,
                    onBackPressed = ::onNavigateBack
                )
            }
        }
    }
}

/**
 * Keeps the chosen level and the save outcome as local Compose state. The view model is used here
 * only to observe securityAreaViewState; all writes go out through onVolumeSelected.
 */
@Composable
fun VolumeSettingsScreen(
    viewModel: SecurityAreasViewModel,
    title: String,
    instructions: String,
    color: Int,
    currentVolume: String,
    onVolumeSelected: (AlarmDeviceVolume) -> Unit,
    onBackPressed: () -> Unit,
) {

    // Seeded once from currentVolume. Because remember has no key, later changes to currentVolume
    // do not reset it. A tap updates it immediately, before the save result is known.
    val volumeLevel = remember { mutableStateOf(currentVolume) }

    // isSaved and isFailed drive the two banners. Each is set when its matching result arrives and
    // cleared when the spinner appears or when its banner reports a dismissal.
    val isSaved = remember { mutableStateOf(false) }
    val isFailed = remember { mutableStateOf(false) }

    // Loading state for volume selection
    val isLoading = remember { mutableStateOf(false) }

    /** Handle view-model interactions */
    LaunchedEffect(viewModel.securityAreaViewState) {
        // collectLatest cancels handling of an older state as soon as a newer one arrives. States
        // other than Success and Failure leave the spinner and banners unchanged. The effect
        // restarts only if a different flow instance is passed as the key.
        viewModel.securityAreaViewState.collectLatest { state ->
            when (state) {
                is ViewModelResult.Success -> {
                    isLoading.value = false
                    isSaved.value = true
                }

                is ViewModelResult.Failure -> {
                    isLoading.value = false
                    isFailed.value = true
                }

                else -> {}
            }
        }
    }
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                Scaffold(topBar = {
                    PelneTroTopBar(
                        title = title,
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBackPressed
                    )
                }) { innerPadding ->
                    Column(
                        modifier = Modifier
                            .padding(innerPadding)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        PelneTroParagraphMediumText(
                            modifier = Modifier.padding(MainTheme.dimens.spacing16),
                            text = instructions
                        )
                        // Handle volume level selection
                        PelneTroRadioItem(
                            title = stringResource(R.string.high),
                            checked = volumeLevel.value == AlarmDeviceVolume.HIGH.name,
                            onClick = {
                                isLoading.value = true
                                volumeLevel.value = AlarmDeviceVolume.HIGH.name
                                onVolumeSelected(AlarmDeviceVolume.HIGH)
                            })
                        // Every radio item follows the same order: show the spinner, check the
                        // item locally, then report the level. Only one item is checked at a time
                        // because all four compare against the single volumeLevel string.
                        PelneTroRadioItem(
                            title = stringResource(R.string.medium),
                            checked = volumeLevel.value == AlarmDeviceVolume.MID.name,
                            onClick = {
                                isLoading.value = true
                                volumeLevel.value = AlarmDeviceVolume.MID.name
                                onVolumeSelected(AlarmDeviceVolume.MID)
                            })
                        PelneTroRadioItem(
                            title = stringResource(R.string.low),
                            checked = volumeLevel.value == AlarmDeviceVolume.LOW.name,
                            onClick = {
                                isLoading.value = true
                                volumeLevel.value = AlarmDeviceVolume.LOW.name
                                onVolumeSelected(AlarmDeviceVolume.LOW)
                            })
                        PelneTroRadioItem(
                            title = stringResource(R.string.off),
                            checked = volumeLevel.value == AlarmDeviceVolume.OFF.name,
                            onClick = {
                                isLoading.value = true
                                volumeLevel.value = AlarmDeviceVolume.OFF.name
                                onVolumeSelected(AlarmDeviceVolume.OFF)
                            })

                    }
                }

                // color is the activity's status-bar colour as an ARGB Int, converted to a Compose
                // Color so that both banners use it. onDismiss writes back whatever visibility
                // value the banner reports.
                PelneTroPositiveBanner(message = stringResource(R.string.saved_message),
                    visible = isSaved.value,
                    backgroundColor = Color(color),
                    onDismiss = { isSaved.value = it })

                PelneTroNegativeBanner(message = stringResource(R.string.failed_to_save_try_again),
                    visible = isFailed.value,
                    backgroundColor = Color(color),
                    onDismiss = { isFailed.value = it })


                // Modal loading spinner
                if (isLoading.value) {
                    // Starting a save hides any banner left from an earlier result, so a previous
                    // saved or failed message does not appear behind the new spinner.
                    isFailed.value = false
                    isSaved.value = false
                    PelneTroProgressSpinnerModal(text = stringResource(R.string.saving_changes))
                }
            }
        }
    }
}

@Composable
@Preview
fun VolumeSettingsScreenPreview() {
    // Preview built with a locally created view model and no-op callbacks. The Int colour argument
    // is only passed on to the banners.
    VolumeSettingsScreen(viewModel(),
        stringResource(R.string.entry_delay),
        stringResource(R.string.entry_delay_instructions),
        1,
        AlarmDeviceVolume.HIGH.name,
        onVolumeSelected = {},
        onBackPressed = {})
}
