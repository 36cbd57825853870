/*
 * Shows a screen for viewing and changing one delay of the selected security area and saving it
 * through a view model shared across the activity. The navigation arguments decide two things:
 * which of four delay fields seeds the slider, and which property key the saved value is written
 * under. On save, the fragment records the value in the view model's updated properties and then
 * asks the view model to update the security area. The screen then watches the view model's
 * security area state, showing a spinner while saving, disabling the save button on success and
 * showing a banner on failure.
 */
package com.brabefen.luna.alarms.security_areas

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.alarms.model.SecurityArea
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroSlider
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlin.math.roundToInt

@AndroidEntryPoint
class DelaySettingsFragment : Hilt_DelaySettingsFragment() {
    /**
     * Activity-scoped, so the selected security area and the pending updated properties live
     * beyond this fragment and are shared with any other fragment of the same activity that asks
     * for this view model type.
     */
    private val viewModel by activityViewModels<SecurityAreasViewModel>()

    /**
     * Both the top bar arrow and the back handler below leave the screen this way.
     */
    private fun onNavigateBack() { findNavController().popBackStack() }

    /**
     * Read lazily from the fragment's arguments, so it is only touched once the view is being
     * composed or saved.
     */
    val args: DelaySettingsFragmentArgs by navArgs()

    /**
     * Volume picks exit or entry, and any value other than EXIT_DELAY counts as entry. Mode picks
     * fullSet for AWAY or partSet for HOME, and other modes give 0. For example, EXIT_DELAY with
     * HOME returns partSetExitDelay.
     */
    fun getCurrentDelay(): Int {
        return when (args.volume) {
            VolumeSettings.EXIT_DELAY -> {
                when (args.mode) {
                    ModeSettings.AWAY -> {
                        viewModel.selectedSecurityArea.fullSetExitDelay
                    }
                    ModeSettings.HOME -> {
                        viewModel.selectedSecurityArea.partSetExitDelay
                    }
                    else -> 0
                }
            }
            else -> {
                when (args.mode) {
                    ModeSettings.AWAY -> {
                        viewModel.selectedSecurityArea.fullSetEntryDelay
                    }
                    ModeSettings.HOME -> {
                        viewModel.selectedSecurityArea.partSetEntryDelay
                    }
                    else -> 0
                }
            }
        }
    }

    /**
     * Saving happens right away; nothing is batched or checked between the slider value and the
     * save.
     */
    fun updateDelay(delay: Int) {
        saveDelay(delay)
    }

    /**
     * Uses the same volume and mode choice as getCurrentDelay, but yields a property key instead
     * of a value. For example, entry with AWAY writes the delay under "fullsetEntryDelay".
     */
    fun saveDelay(delay: Int) {
        val propertyName = when (args.volume) {
            VolumeSettings.EXIT_DELAY -> {
                when (args.mode) {
                    ModeSettings.AWAY -> "fullsetExitDelay"
                    ModeSettings.HOME -> "partsetExitDelay"
                    else -> ""
                }
            }
            else -> {
                when (args.mode) {
                    ModeSettings.AWAY -> "fullsetEntryDelay"
                    ModeSettings.HOME -> "partsetEntryDelay"
                    else -> ""
                }
            }
        }
        // The property is recorded before the update call, so the update runs with this change
        // already among the updated properties.
        viewModel.updatedProperties.addProperty(propertyName, delay)

        viewModel.updateAlarmHubSecurityArea()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Its return value is not used; the ComposeView below is the fragment's whole view.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // Starts as null, so the screen shows no success or failure until the view model's
                // flow emits a value.
                val viewState by viewModel.securityAreaViewState.collectAsState(initial = null)
                // Read during composition and passed on so the failure banner matches the status
                // bar's colour.
                val statusBarColor = requireActivity().window.statusBarColor

                // Seeded once from the view model and kept across recompositions; later changes to
                // the selected area do not reset the slider. Because it uses remember and not
                // rememberSaveable, it is not kept when the view is recreated.
                var delay by remember { mutableIntStateOf(getCurrentDelay()) }

                // Exit delay gets its own title, instructions and slider label; every other volume
                // value uses the entry texts.
                val title =
                    if (args.volume == VolumeSettings.EXIT_DELAY) stringResource(R.string.exit_delay)
                    else stringResource(R.string.entry_delay)
                val settingsInfo =
                    if (args.volume == VolumeSettings.EXIT_DELAY) stringResource(R.string.exit_delay_instructions)
                    else stringResource(R.string.entry_delay_instructions_security_areas)
                val sliderTitle =
                    if (args.volume == VolumeSettings.EXIT_DELAY) stringResource(R.string.exit_delay_time)
                    else stringResource(R.string.entry_delay_time)

                // The screen only reports slider moves, and the fragment holds the value. Save
                // therefore always sends the latest delay held here, not the one the screen
                // started with.
                DelaySettingsScreen(
                    result = viewState,
                    bannerColor = statusBarColor,
                    title = title,
                    instructions = settingsInfo,
                    sliderLabel = sliderTitle,
                    seconds = delay,
                    onSecondsChange = {
                        delay = it
                    },
                    onSaveClick = { updateDelay(delay) },
                    onBackClick = ::onNavigateBack
                )

                BackHandler {
                    onNavigateBack()
                }
            }
        }
    }

}

/**
 * Everything the screen shows comes from the result, the passed-in texts and three local flags; it
 * never calls the view model itself.
 */
@Composable
fun DelaySettingsScreen(
    result: ViewModelResult<SecurityArea>?,
    bannerColor: Int,
    title: String,
    instructions: String,
    sliderLabel: String,
    seconds: Int,
    onSecondsChange: (seconds: Int) -> Unit,
    onSaveClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // isSuccess disables the save button, isFailure shows the banner, and isSaving shows the
    // spinner.
    var isSuccess by remember { mutableStateOf(false) }
    var isFailure by remember { mutableStateOf(false) }
    var isSaving by remember { mutableStateOf(false) }

    // Runs on every recomposition with the current result. These branches only turn isSuccess and
    // isFailure on; isSaving is turned back off when either result arrives.
    if (result is ViewModelResult.Success) {
        isSaving = false
        isSuccess = true
    } else if (result is ViewModelResult.Failure) {
        isSaving = false
        isFailure = true
    }

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // Shown from the save click until a Success or Failure result arrives.
            if (isSaving) {
                PelneTroProgressSpinnerModal(
                    text = stringResource(R.string.saving_changes)
                )
            }

            // The Box lets the failure banner sit over the top of the scaffold.
            Box(contentAlignment = Alignment.TopStart) {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = title,
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = onBackClick
                        )
                    },
                    bottomBar = {
                        PelneTroButtonDock {
                            // isSaving is set before onSaveClick runs, so the spinner shows even
                            // if the result arrives later. Once a Success result has been seen,
                            // the button stays disabled.
                            PelneTroPrimaryButton(text = stringResource(R.string.save_changes),
                                enabled = !isSuccess,
                                onClick = {
                                    isSaving = true
                                    onSaveClick()
                                }
                            )
                        }
                    }
                ) { paddingValues ->
                    Column(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                            .padding(horizontal = MainTheme.dimens.spacing16),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        PelneTroParagraphMediumText(
                            modifier = Modifier.padding(vertical = MainTheme.dimens.spacing16),
                            text = instructions
                        )

                        PelneTroVerticalSpacer32()

                        // Seconds
                        val secondsText = pluralStringResource(id = R.plurals.digits_seconds, seconds, seconds)
                        // Slider values are floats and are rounded to the nearest whole second.
                        // The range limits delays to 0–120 seconds.
                        PelneTroSlider(
                            label = sliderLabel,
                            hint = secondsText,
                            value = seconds.toFloat(),
                            valueRange = 0f..120f,
                            steps = 119,
                            onValueChange = {
                                onSecondsChange(it.roundToInt())
                            }
                        )
                    }
                }

                // Visible while isFailure is set. The dismiss callback's value is stored straight
                // into isFailure, so the banner's own report decides whether it stays.
                PelneTroNegativeBanner(
                    message = stringResource(R.string.failed_to_save_try_again),
                    visible = isFailure,
                    backgroundColor = Color(bannerColor),
                    hasLeadingIcon = true,
                    onDismiss = { dismissed ->
                        isFailure = dismissed
                    }
                )
            }
        }
    }
}

/**
 * A null result keeps every flag false, so the preview shows no spinner, no banner and an enabled
 * button. bannerColor 0 is a fully transparent ARGB colour.
 */
@Composable
@Preview
fun DelaySettingsScreenPreview() {
    DelaySettingsScreen(
        result = null,
        bannerColor = 0,
        title = stringResource(R.string.entry_delay),
        instructions = stringResource(R.string.entry_delay_instructions_security_areas),
        sliderLabel = stringResource(R.string.entry_delay_time),
        seconds = 60,
        onSecondsChange = {},
        onSaveClick = {},
        onBackClick = {}
    )
}
