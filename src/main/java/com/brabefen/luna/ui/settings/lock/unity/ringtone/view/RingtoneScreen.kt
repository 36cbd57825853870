/*
 * Shows the lock's ringtone settings: a list of volume levels to pick from and, when ringtones
 * exist, a row leading to ringtone selection. RingtoneScreen collects the view model's volume and
 * ringtone state flows and passes them to the stateless RingtoneScreenContent. Picking a volume
 * sends its bleValue to the view model. The screen then shows a saving spinner and blocks back
 * presses while the state is Loading. Any non-Idle state adds a touch-blocking overlay with
 * success or failure banners, and dismissing a banner or leaving the screen calls
 * resetVolumeState.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.model.capability.response.SupportedRingtoneModel
import com.brabefen.luna.model.capability.response.SupportedRingtoneVolumeModel
import com.brabefen.luna.ui.settings.lock.unity.ringtone.viewmodel.RingtoneViewModel
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
internal fun RingtoneScreen(
    model: RingtoneViewModel = viewModel(),
    onBackPressed: () -> Unit,
    bannerColor: Int,
    onNavigateToRingtone: () -> Unit
) {
    // Each emission of either flow recomposes the screen, so spinner, banners and radio checks
    // always follow the view model's latest state.
    val volumeUi by model.volumeUiState.collectAsState()
    val ringtoneUi by model.ringtoneUiState.collectAsState()

    // Back presses are ignored while a save is Loading, so the user cannot leave in the middle of
    // a volume write; in every other state they navigate back.
    BackHandler {
        if (volumeUi.state != RingtoneViewModel.SettingsUpdatedState.Loading) {
            onBackPressed()
        }
    }
    RingtoneScreenContent(
        state = volumeUi.state,
        selectedVolume = volumeUi.selectedVolume,
        volumeList = volumeUi.volumeList,
        bannerColor = bannerColor,
        onVolumeReset = { model.resetVolumeState() },
        ringtoneList = ringtoneUi.ringtoneList,
        onBackPressed = onBackPressed,
        onNavigateToRingtone = onNavigateToRingtone
    ) {
        // This trailing lambda is onVolumeSelected; the device receives the volume's bleValue, not
        // its display name.
        model.setRingtoneVolume(it.bleValue)
    }

    // The Unit key makes this effect start once per entry into composition, so onDispose runs once
    // when the screen leaves and resets the volume state then.
    DisposableEffect(Unit) {
        onDispose {
            model.resetVolumeState()
        }
    }
}

@Composable
internal fun RingtoneScreenContent(
    state: RingtoneViewModel.SettingsUpdatedState,
    bannerColor: Int,
    onVolumeReset: (Boolean) -> Unit,
    volumeList: List<SupportedRingtoneVolumeModel>,
    selectedVolume: SupportedRingtoneVolumeModel?,
    ringtoneList: List<SupportedRingtoneModel>,
    onBackPressed: () -> Unit,
    onNavigateToRingtone: () -> Unit,
    onVolumeSelected: (SupportedRingtoneVolumeModel) -> Unit
) {
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // The spinner exists only while the state is Loading and disappears as soon as the
            // view model moves to another state.
            if (state == RingtoneViewModel.SettingsUpdatedState.Loading) {
                PelneTroProgressSpinnerModal(text = stringResource(id = R.string.saving_text))
            }
            Scaffold(topBar = {
                PelneTroTopBar(
                    title = stringResource(id = R.string.unity_device_ringtone),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = onBackPressed
                )
            }) { paddingValues ->
                LazyColumn(modifier = Modifier.padding(paddingValues)) {
                    // The first list row comes from item() called with RingtoneScreenItemLambda as
                    // receiver.
                    item { with(RingtoneScreenItemLambda) { item() } }
                    // Each volume model is its own key, so the list must not hold two equal
                    // models, as LazyColumn rejects duplicate keys; a row is checked when it
                    // equals selectedVolume.
                    items(volumeList, key = { it }) { volume ->
                        PelneTroRadioItem(
                            title = volume.name,
                            checked = selectedVolume == volume,
                            onClick = { onVolumeSelected(volume) }
                        )
                    }
                    // With no supported ringtones the navigation row and its spacers are left out
                    // entirely.
                    if (ringtoneList.isNotEmpty()) {
                        item {
                            PelneTroVerticalSpacer20()
                            PelneTroListItem(
                                title = stringResource(id = R.string.ringtone_select_title),
                                subtitle = stringResource(id = R.string.ringtone_select_message),
                                enabled = selectedVolume?.isVolumeOff() != true,
                                onClick = onNavigateToRingtone
                            )
                            PelneTroVerticalSpacer20()
                        }
                    }
                }
            }
            // Covers Loading as well as Success and Failure: during Loading both banners are
            // hidden, so the overlay only blocks input behind the spinner.
            if (state != RingtoneViewModel.SettingsUpdatedState.Idle) {
                // Full-size overlay that swallows touches on the content behind the banners
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {},
                    contentAlignment = Alignment.TopStart
                ) {
                    // Only one banner can be visible at a time because each matches a different
                    // state; neither is persistent, and either one's dismissal hands control back
                    // through onVolumeReset.
                    PelneTroPositiveBanner(
                        message = stringResource(id = R.string.universal_setting_device_name_positive_banner),
                        visible = state == RingtoneViewModel.SettingsUpdatedState.Success,
                        backgroundColor = Color(bannerColor),
                        isPersistent = false,
                        onDismiss = onVolumeReset
                    )
                    PelneTroNegativeBanner(
                        message = stringResource(id = R.string.universal_setting_device_name_negative_banner),
                        visible = state == RingtoneViewModel.SettingsUpdatedState.Failure,
                        backgroundColor = Color(bannerColor),
                        isPersistent = false,
                        onDismiss = onVolumeReset
                    )
                }
            }
        }
    }
}

@Preview(
    showBackground = true,
)
@Composable
private fun SetupCompleteScreenPreview() {
    // Idle keeps the preview free of spinner, overlay and banners, showing only the lists.
    val state = RingtoneViewModel.SettingsUpdatedState.Idle
    val selectedVolume = SupportedRingtoneVolumeModel(3, "High")
    val volumeList: MutableList<SupportedRingtoneVolumeModel> = mutableListOf(
        SupportedRingtoneVolumeModel(3, "High"),
        SupportedRingtoneVolumeModel(4, "Medium"),
        SupportedRingtoneVolumeModel(2, "Low"),
        SupportedRingtoneVolumeModel(1, "Off"),
    )
    // A non-empty ringtone list makes the preview include the ringtone selection row.
    val ringtoneList: MutableList<SupportedRingtoneModel> = mutableListOf(
        SupportedRingtoneModel(1, "ringtone 1"),
        SupportedRingtoneModel(2, "ringtone 2")
    )
    RingtoneScreenContent(
        state = state,
        selectedVolume = selectedVolume,
        volumeList = volumeList,
        ringtoneList = ringtoneList,
        bannerColor = 0,
        onVolumeReset = {},
        onBackPressed = {},
        onNavigateToRingtone = {},
        onVolumeSelected = { _ -> }
    )
}
