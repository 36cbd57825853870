/*
 * Shows a list of ringtones from a RingtoneViewModel and sends the chosen ringtone's bleValue back
 * to that view model. The stateful RingtoneSelectScreen collects the view model's UI state, blocks
 * the system back action while a save is loading, and passes plain values and callbacks to the
 * stateless RingtoneSelectScreenContent. The preview renders the same content with fixed data. The
 * content stacks three layers: a saving spinner, the scaffolded radio list, and a banner overlay
 * whose visibility depends on SettingsUpdatedState. Dismissing a banner, or removing the screen
 * from composition, calls resetRingtoneState.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.model.capability.response.SupportedRingtoneModel
import com.brabefen.luna.ui.settings.lock.unity.ringtone.viewmodel.RingtoneViewModel
import com.brabefen.luna.ui.settings.lock.unity.ringtone.viewmodel.RingtoneViewModel.SettingsUpdatedState
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.listItem.PelneTroRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Stateful entry point. bannerColor is a packed ARGB Int that the content turns into a Compose
 * Color.
 */
@Composable
fun RingtoneSelectScreen (
    model: RingtoneViewModel = viewModel(),
    onBackPressed: () -> Unit,
    bannerColor: Int
) {

    // The `by` delegate makes every read, including reads inside the back lambda when it runs,
    // return the latest emitted state rather than a value captured at composition.
    val ringtoneUiState by model.ringtoneUiState.collectAsState()

    BackHandler {
        // While the state is Loading, a back press is ignored, so the user cannot leave mid-save
        // through this handler.
        if (ringtoneUiState.state != RingtoneViewModel.SettingsUpdatedState.Loading) {
            onBackPressed()
        }
    }

    val ringtoneState = ringtoneUiState.state
    // Selection is matched by name. A null here leaves every radio item unchecked.
    val selectedRingtoneName = ringtoneUiState.selectedRingtone?.name
    val ringtoneList = ringtoneUiState.ringtoneList

    // Only the ringtone's bleValue reaches the view model. The Boolean that the banners pass to
    // dismissBanner is ignored and simply triggers a reset.
    RingtoneSelectScreenContent(
        settingsUpdateState = ringtoneState,
        bannerColor = bannerColor,
        ringtones = ringtoneList,
        selectedRingtoneName = selectedRingtoneName,
        onBackPressed = onBackPressed,
        onRingtoneSelected = { ringtoneModel ->
            model.setRingtone(ringtoneModel.bleValue)
        },
        dismissBanner = { model.resetRingtoneState() }
    )

    // Reset the ringtone state when the screen leaves the composition.
    DisposableEffect(Unit) {
        // With the constant key Unit, the effect is set up once per entry into composition, so
        // this dispose runs once, when the screen leaves.
        onDispose {
            model.resetRingtoneState()
        }
    }
}

/**
 * Stateless rendering used by both the real screen and the preview. All changes go out through the
 * callbacks.
 */
@Composable
fun RingtoneSelectScreenContent(
    settingsUpdateState: SettingsUpdatedState,
    bannerColor: Int,
    dismissBanner: (Boolean) -> Unit,
    ringtones: List<SupportedRingtoneModel>,
    selectedRingtoneName: String?,
    onBackPressed: () -> Unit,
    onRingtoneSelected: (SupportedRingtoneModel) -> Unit
) {
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {

            Box {

                // The spinner appears only for Loading. Success and Failure are handled by the
                // banner overlay below.
                if (settingsUpdateState == SettingsUpdatedState.Loading) {
                    PelneTroProgressSpinnerModal(
                        text = stringResource(R.string.saving_text)
                    )
                }

                Scaffold(topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.ringtone_select_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBackPressed
                    )
                }) { innerPadding ->

                    LazyColumn (modifier = Modifier.padding(innerPadding)) {

                        // Leading blank row of spacing28 height that offsets the first ringtone
                        // from the top bar.
                        item {
                            Row (modifier = Modifier.fillMaxWidth().height(MainTheme.dimens.spacing28)){}
                        }

                        // Each item is keyed by the model itself, so keys follow
                        // SupportedRingtoneModel equality. Two equal entries in the list would
                        // give duplicate keys, which LazyColumn rejects.
                        items(ringtones.size, key = { ringtones[it] }) { i ->
                            val ringtone = ringtones[i]
                            // Checked state compares names. If two ringtones share a name, both
                            // appear checked whenever that name is selected.
                            PelneTroRadioItem(
                                title = ringtone.name,
                                checked = selectedRingtoneName == ringtone.name,
                                onClick = { onRingtoneSelected(ringtone) }
                            )
                        }
                    }
                }

                // The overlay exists for every non-Idle state, including Loading. Its
                // indication-free clickable absorbs taps, so the list underneath cannot be used
                // until the state returns to Idle. For example, during Loading the overlay is
                // present but both banners are invisible.
                if (settingsUpdateState != SettingsUpdatedState.Idle) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) { }
                    ) {
                        // Visible only for Success. Both banners use the same bannerColor and are
                        // non-persistent, so either can report a dismissal through onDismiss.
                        PelneTroPositiveBanner(
                            message = stringResource(id = R.string.universal_setting_device_name_positive_banner),
                            visible = settingsUpdateState == SettingsUpdatedState.Success,
                            backgroundColor = Color(bannerColor),
                            isPersistent = false,
                            onDismiss = { dismissBanner(it) }
                        )

                        // Visible only for Failure. Because only one state holds at a time, at
                        // most one banner shows.
                        PelneTroNegativeBanner(
                            message = stringResource(id = R.string.universal_setting_device_name_negative_banner),
                            visible = settingsUpdateState == SettingsUpdatedState.Failure,
                            backgroundColor = Color(bannerColor),
                            isPersistent = false,
                            onDismiss = { dismissBanner(it) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Renders the content in the Idle state, so neither the spinner nor the overlay appears. A
 * bannerColor of 0 becomes a fully transparent Color.
 */
@Preview
@Composable
private fun SetupCompleteScreenPreview() {

    // Twenty entries with distinct ids and names, which keeps item keys unique and the list long
    // enough to scroll.
    val ringtones = mutableListOf<SupportedRingtoneModel>(
        SupportedRingtoneModel(1, "Ringtone name 1"),
        SupportedRingtoneModel(2, "Ringtone name 2"),
        SupportedRingtoneModel(3, "Ringtone name 3"),
        SupportedRingtoneModel(4, "Ringtone name 4"),
        SupportedRingtoneModel(5, "Ringtone name 5"),
        SupportedRingtoneModel(6, "Ringtone name 6"),
        SupportedRingtoneModel(7, "Ringtone name 7"),
        SupportedRingtoneModel(8, "Ringtone name 8"),
        SupportedRingtoneModel(9, "Ringtone name 9"),
        SupportedRingtoneModel(10, "Ringtone name 10"),
        SupportedRingtoneModel(11, "Ringtone name 11"),
        SupportedRingtoneModel(12, "Ringtone name 12"),
        SupportedRingtoneModel(13, "Ringtone name 13"),
        SupportedRingtoneModel(14, "Ringtone name 14"),
        SupportedRingtoneModel(15, "Ringtone name 15"),
        SupportedRingtoneModel(16, "Ringtone name 16"),
        SupportedRingtoneModel(17, "Ringtone name 17"),
        SupportedRingtoneModel(18, "Ringtone name 18"),
        SupportedRingtoneModel(19, "Ringtone name 19"),
        SupportedRingtoneModel(20, "Ringtone name 20"),
    )

    // No entry is named "High", so the preview shows every radio item unchecked.
    RingtoneSelectScreenContent(
        settingsUpdateState = RingtoneViewModel.SettingsUpdatedState.Idle,
        bannerColor = 0,
        ringtones = ringtones,
        selectedRingtoneName = "High",
        onBackPressed = { },
        onRingtoneSelected = { },
        dismissBanner = { }
    )
}
