/*
 * Shows a screen for switching an alarm button between a panic-alarm mode and a doorbell mode,
 * saved through the activity-scoped AlarmDeviceSettingsViewModel. The fragment collects the
 * current device and a loading flag and renders ButtonModeScreen. The screen offers two radio
 * choices derived from the device's panicAlarmEnabled flag. Choosing one records the flag in
 * updatedProperties and sends a modified copy of the device to updateAlarmDevice. Save results
 * from changeSavedSuccessfully show a success or failure banner over the content.
 */
package com.brabefen.luna.alarms.deviceSettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.Button
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.brabefen.luna.alarms.model.AlarmDevice
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.flow.collectLatest

@AndroidEntryPoint
class ButtonModeFragment : Hilt_ButtonModeFragment() {

    /**
     * Shared with the host activity, so the current device and pending property changes are the
     * ones set up by the screens that led here.
     */
    private val viewModel by activityViewModels<AlarmDeviceSettingsViewModel>()

    private fun onNavigateBack() {
        findNavController().popBackStack()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The base result is discarded, and the ComposeView is returned as the fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        return ComposeView(requireContext()).apply {
            setContent {
                // This is read inside setContent, so it is taken from the activity window each
                // time this block recomposes. It is used only as the banner background color.
                val statusBarColor = requireActivity().window.statusBarColor
                val device = viewModel.currentDevice.collectAsState()

                // Unlike the sensitivity screen, the saving spinner here is driven by the view
                // model's loading flag rather than its processing state.
                val loadingStateValue = viewModel.loading.collectAsState()
                if (loadingStateValue.value) {
                    PelneTroProgressSpinnerModal(stringResource(id = R.string.saving_text))
                }

                // The current device must be a Button, or the cast throws. The same view model
                // instance is passed as both deviceSettingsViewModel and viewModel. Property
                // changes go through the first and save results are read from the second, and
                // onChangeButtonMode sends the device to updateAlarmDevice.
                ButtonModeScreen(
                        deviceSettingsViewModel = viewModel,
                        device = device.value as Button,
                        onBack = ::onNavigateBack,
                        onChangeButtonMode = { button -> viewModel.updateAlarmDevice(button) },
                        viewModel = viewModel,
                        bannerColor = statusBarColor
                )
            }
        }
    }
}

@Composable
fun ButtonModeScreen(
    deviceSettingsViewModel: AlarmDeviceSettingsViewModel,
    device: Button,
    onBack: () -> Unit = {},
    onChangeButtonMode: (AlarmDevice) -> Unit,
    viewModel: AlarmDeviceSettingsViewModel,
    bannerColor: Int
) {
    // These flags control banner visibility and survive recomposition. The result collector turns
    // them on, and a new selection or a banner dismissal turns them off.
    var savedBannerShown: Boolean by remember { mutableStateOf(false) }
    var failedBannerShown: Boolean by remember { mutableStateOf(false) }

    // The collector starts once for the lifetime of this composition. A true emission shows the
    // saved banner and a false one shows the failure banner.
    LaunchedEffect(Unit) {
        viewModel.changeSavedSuccessfully.collectLatest {
            if (it) {
                savedBannerShown = true
            } else {
                failedBannerShown = true
            }
        }
    }

    MainTheme() {
        Surface(content = {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                Scaffold(
                    topBar = {
                        PelneTroTopBar(
                            title = stringResource(id = R.string.button_mode_title),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = onBack,
                        )
                    },
                    content = { padding ->
                        Column(
                        modifier = Modifier
                            .padding(padding)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        PelneTroParagraphMediumText(
                            modifier = Modifier.padding(MainTheme.dimens.spacing16),
                            text = stringResource(R.string.button_mode_instructions),
                        )

                        // Both checked states come from the same flag, so exactly one radio item
                        // is checked. The selection shown only changes when the fragment's
                        // collected device changes, not when the item is clicked.
                        PelneTroRadioItem(
                            title = stringResource(R.string.panic_button_title),
                            subtitle = stringResource(R.string.panic_button_mode_instructions),
                            checked = device.panicAlarmEnabled,
                        ) {
                            // The flag is recorded both as a pending property and on a copy of the
                            // device sent for saving; the device passed in is left unchanged.
                            deviceSettingsViewModel.updatedProperties.addProperty("panicAlarmEnabled", true)
                            onChangeButtonMode(device.copy(panicAlarmEnabled = true))
                            // Hiding both banners after starting a save clears any earlier result.
                            // Only the next emission from changeSavedSuccessfully decides which
                            // banner shows.
                            failedBannerShown = false
                            savedBannerShown = false
                        }

                        PelneTroRadioItem(
                            title = stringResource(R.string.doorbell_button_title),
                            subtitle = stringResource(R.string.doorbell_button_mode_instructions),
                            checked = !device.panicAlarmEnabled,
                        ) {
                            deviceSettingsViewModel.updatedProperties.addProperty("panicAlarmEnabled", false)
                            onChangeButtonMode(device.copy(panicAlarmEnabled = false))
                            failedBannerShown = false
                            savedBannerShown = false
                        }

                        PelneTroVerticalSpacer24()

                        PelneTroParagraphMediumText(
                            modifier = Modifier.padding(MainTheme.dimens.spacing16),
                            text = stringResource(R.string.changes_can_take_up_time_to_take_effect)
                        )
                    }
                    })
                // These banners are drawn after the Scaffold in the Box so they overlay it. Each
                // dismissal stores the visibility value the banner passes back.
                PelneTroPositiveBanner(message = stringResource(id = R.string.saved_message), visible = (savedBannerShown), backgroundColor = Color(bannerColor), onDismiss = {
                    savedBannerShown = it
                })
                PelneTroNegativeBanner(message = stringResource(id = R.string.failed_to_save_try_again), visible = (failedBannerShown), backgroundColor = Color(bannerColor), onDismiss = {
                    failedBannerShown = it
                })
            }
        })
    }
}
