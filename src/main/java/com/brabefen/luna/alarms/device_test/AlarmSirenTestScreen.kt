/*
 * Builds the Compose screen for a siren sound test: a product image, an info message, a
 * high/medium/low volume choice, continue and test-sound buttons, and an error banner drawn over
 * everything. The screen keeps no state of its own. It reads everything from AlarmDeviceTestState
 * and reports each user action through the callbacks it receives. The banner is open only while
 * dialogState is one of the two error-banner values, and while it is open the back press is routed
 * to dismissBanner. A preview renders the screen with a default state and no-op callbacks.
 */
package com.brabefen.luna.alarms.device_test

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.alarms.model.AlarmDeviceVolume
import com.brabefen.luna.ui.common.ProductImage
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.MainTheme

@Composable
fun AlarmSirenTestScreen(
    title: String,
    infoMessage: String,
    onPrimaryButton: () -> Unit,
    onSecondaryButton: () -> Unit,
    onVolumeChanged: (AlarmDeviceVolume) -> Unit,
    imageUrl: String,
    state: AlarmDeviceTestState,
    cloneId: Int,
    updateDialogState: () -> Unit,
    dismissBanner: (SystemUiController, Int) -> Unit
) {
    // The controller is remembered so the same instance survives recomposition and can be handed
    // to dismissBanner when back is pressed.
    val systemUiController = rememberSystemUiController()
    // This one flag drives both the banner's visibility and the back handling, so the two cannot
    // disagree; any other dialogState hides the banner.
    val isBannerOpen = state.dialogState == AlarmDeviceTestDialogState.TEST_ERROR_BANNER || state.dialogState == AlarmDeviceTestDialogState.VOLUME_ERROR_BANNER

    // The open flag is passed to BackHandler, and its handler forwards the system UI controller
    // and cloneId to the caller instead of dismissing here.
    BackHandler(isBannerOpen) {
        dismissBanner.invoke(systemUiController, cloneId)
    }

    Surface(modifier = Modifier.fillMaxSize()) {
        // The Box stacks its children, and the banner comes after the Scaffold, so the banner
        // overlays the top-left of the screen rather than pushing content down.
        Box(contentAlignment = Alignment.TopStart) {
            Scaffold(
                topBar = { PelneTroTopBar(title = title) },
                bottomBar = {
                    PelneTroDoubleButtonDock(
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(R.string.continue_string),
                                onClick = onPrimaryButton
                            )
                        },
                        botButton = {
                            PelneTroTertiaryButton(
                                text = stringResource(R.string.test_sound_label),
                                onClick = onSecondaryButton
                            )
                        }
                    )
                },
                content = { paddingValues ->
                    Column(
                        modifier = Modifier
                            .padding(paddingValues)
                            .verticalScroll(rememberScrollState())
                    ) {
                        ProductImage(imageUrl = imageUrl)

                        PelneTroParagraphMediumText(modifier = Modifier.padding(MainTheme.dimens.spacing16), text = infoMessage)

                        Column {
                            // Each option is checked by comparing with state.sirenVolume, and a
                            // click only reports the new volume. The mark therefore moves only
                            // after the caller updates state, for example clicking Medium shows
                            // MID as checked on the next recomposition.
                            PelneTroRadioItem(
                                title = stringResource(R.string.high),
                                checked = state.sirenVolume == AlarmDeviceVolume.HIGH,
                                onClick = { onVolumeChanged.invoke(AlarmDeviceVolume.HIGH) }
                            )
                            PelneTroRadioItem(
                                title = stringResource(R.string.medium),
                                checked = state.sirenVolume == AlarmDeviceVolume.MID,
                                onClick = { onVolumeChanged.invoke(AlarmDeviceVolume.MID) }
                            )
                            PelneTroRadioItem(
                                title = stringResource(R.string.low),
                                checked = state.sirenVolume == AlarmDeviceVolume.LOW,
                                onClick = { onVolumeChanged.invoke(AlarmDeviceVolume.LOW) }
                            )
                        }

                        PelneTroParagraphMediumText(modifier = Modifier.padding(MainTheme.dimens.spacing16), text = stringResource(R.string.siren_testing_sound_instructions_adjust_volume_later))
                    }
                }
            )

            // The banner is always composed, and its visible flag decides whether it appears.
            PelneTroNegativeBanner(
                message = when (state.dialogState) {
                    // Only TEST_ERROR_BANNER gets the siren-activation text. Every other state
                    // falls to the save-failure text, which while the banner is visible means
                    // VOLUME_ERROR_BANNER.
                    AlarmDeviceTestDialogState.TEST_ERROR_BANNER -> stringResource(R.string.failed_to_active_siren_try_again)
                    else -> stringResource(R.string.failed_to_save_try_again)
                },
                visible = isBannerOpen,
                backgroundColor = Color(cloneId),
                hasLeadingIcon = true,
                onDismiss = { updateDialogState.invoke() }
            )
        }
    }
}

@Suppress("ktlint:standard:function-naming")
@Preview
@Composable
fun AlarmSirenTestScreenPreview() {
    // The preview uses a default AlarmDeviceTestState and an empty image URL, so it shows the
    // layout without any network image or error banner driven by real data.
    AlarmSirenTestScreen(
        title = stringResource(R.string.devices_test_title),
        infoMessage = stringResource(R.string.siren_testing_sound_instructions),
        onPrimaryButton = { },
        onSecondaryButton = { },
        onVolumeChanged = {},
        imageUrl = "",
        state = AlarmDeviceTestState(),
        cloneId = 1,
        updateDialogState = {},
        dismissBanner = { _, _ -> }
    )
}
