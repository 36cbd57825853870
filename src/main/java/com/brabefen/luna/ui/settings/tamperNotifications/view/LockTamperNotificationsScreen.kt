/*
 * Loads a lock's tamper-notification policy and lets the user switch two alerts on or off: door
 * forced open and too many unlock attempts. The stateful screen asks the view model for the
 * policies once, then reacts to each new view state by showing a spinner, filling in the switch
 * values or showing an error banner. A switch change goes straight to the view model's update
 * call. The switch itself only moves when a later Success state arrives. The stateless content
 * composable draws the top bar, header and switches, and the preview renders it with fixed values.
 */
package com.brabefen.luna.ui.settings.tamperNotifications.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.common.BannerConfig
import com.brabefen.luna.ui.common.BannerState
import com.brabefen.luna.ui.common.PelneTroBannerScaffold
import com.brabefen.luna.ui.common.rememberPelneTroBannerState
import com.brabefen.luna.ui.settings.tamperNotifications.viewModel.LockTamperNotificationsViewModel
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.listItem.PelneTroCompactSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun LockTamperNotificationsSettingsScreen(
    model: LockTamperNotificationsViewModel = hiltViewModel(),
    onBackPressed: () -> Unit,
) {
    // These are local copies of the two switch values. Only a Success state writes them, so during
    // Processing and Error they keep the last values shown.
    val doorForcedOpen = remember { mutableStateOf(false) }
    val tooManyUnlockAttempts = remember { mutableStateOf(false) }
    val viewState = model.viewState.collectAsState()
    val spinnerVisible = remember { mutableStateOf(false) }
    // Holds the spinner text's resource id. It starts as the loading text and is set to the saving
    // text only by a Processing state whose isUpdating flag is true; no branch sets it back.
    val progressMessage = remember { mutableIntStateOf(R.string.loading) }
    // The strings are resolved here in composition because the LaunchedEffect block below is not
    // composable and cannot call stringResource.
    val errorTitle = stringResource(R.string.error)
    val errorContent = stringResource(R.string.all_operation_failed_content)

    val banner = rememberPelneTroBannerState(
        bannerType = BannerType.NEGATIVE_BANNER,
        config = BannerConfig.defaults(
            statusBarColor = MainTheme.colors.backgroundPrimary,
        )
    )

    // Keyed on Unit, so the fetch runs once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        model.getLockPolicies()
    }
    // Restarts each time the view state value changes and cancels the previous run. Every branch
    // sets both the spinner and the banner, so that the spinner and the error banner are never
    // shown together.
    LaunchedEffect(viewState.value) {
        when (val state = viewState.value) {
            is LockTamperNotificationsViewModel.ViewState.Processing -> {
                if (state.isUpdating) {
                    progressMessage.intValue = R.string.universal_saving
                }
                spinnerVisible.value = true
                banner.hide()
            }
            is LockTamperNotificationsViewModel.ViewState.Success -> {
                spinnerVisible.value = false
                banner.hide()
                // A null flag in the response counts as off. For example, tamperDoorForcedOpen =
                // null leaves the switch unchecked.
                doorForcedOpen.value = state.lockPolicyResponse.tamperDoorForcedOpen ?: false
                tooManyUnlockAttempts.value = state.lockPolicyResponse.tamperTooManyUnlockAttempts ?: false
            }
            is LockTamperNotificationsViewModel.ViewState.Error -> {
                spinnerVisible.value = false
                banner.show(
                    title = errorTitle,
                    content = errorContent,
                    bannerType = BannerType.NEGATIVE_BANNER,
                )
            }
        }
    }

    LockTamperNotificationsContent(
        doorForcedOpen = doorForcedOpen.value,
        tooManyUnlockAttempts = tooManyUnlockAttempts.value,
        onBackPressed = onBackPressed,
        bannerState = banner,
        onDoorForcedOpenToggle = { tamperDoorForcedOpen ->
            model.updateLockPolicies(tamperDoorForcedOpen = tamperDoorForcedOpen)
        },
        onTooManyUnlocksToggle = { tamperTooManyUnlockAttempts ->
            model.updateLockPolicies(tamperTooManyUnlockAttempts = tamperTooManyUnlockAttempts)
        }
    )

    // Display modal
    if (spinnerVisible.value) {
        // The message is looked up from the current id on each recomposition, so it switches from
        // the loading text to the saving text once an update starts.
        PelneTroProgressSpinnerModal(
            text = stringResource(id = progressMessage.intValue),
        )
    }
}

/**
 * Draws only from its parameters and reports the back press and switch changes through callbacks,
 * so it can be previewed without a view model.
 */
@Composable
fun LockTamperNotificationsContent(
    doorForcedOpen: Boolean,
    tooManyUnlockAttempts: Boolean,
    onBackPressed: () -> Unit,
    bannerState: BannerState,
    onDoorForcedOpenToggle: (Boolean) -> Unit,
    onTooManyUnlocksToggle: (Boolean) -> Unit,
) {

    // Sends the system back gesture to the same callback as the top bar's arrow.
    BackHandler {
        onBackPressed()
    }

    PelneTroBannerScaffold(
        modifier = Modifier.safeDrawingPadding(),
        bannerState = bannerState,
        topBar = {
            PelneTroTopBar(
                title = stringResource(id = R.string.lock_tamper_notifications_settings),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onBackPressed,
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(it)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The column above is padded with the scaffold's inner padding, so this header
                // starts below the top bar.
                PelneTroParagraphMediumText(
                    modifier = Modifier.padding(
                        MainTheme.dimens.spacing16,
                    ),
                    text = stringResource(R.string.lock_tamper_notifications_settings_header),
                )
                PelneTroVerticalSpacer8()

                // The checked state comes from the caller. Tapping the switch only calls the
                // callback and does not flip it locally.
                PelneTroCompactSwitchItem(
                    title = stringResource(id = R.string.lock_tamper_notifications_settings_force_open),
                    checked = doorForcedOpen,
                    onCheckedChange = onDoorForcedOpenToggle,
                )

                PelneTroCompactSwitchItem(
                    title = stringResource(id = R.string.lock_tamper_notifications_settings_multiple_unlocks),
                    checked = tooManyUnlockAttempts,
                    onCheckedChange = onTooManyUnlocksToggle,
                )
            }
        },
    )
}

/**
 * Renders the content with door forced open on, too many unlocks off, and callbacks that do
 * nothing.
 */
@Composable
@Preview
fun LockTemperNotificationsSettingsScreenStateLessPreview() {
    MainTheme {
        LockTamperNotificationsContent(
            doorForcedOpen = true,
            tooManyUnlockAttempts = false,
            onBackPressed = {},
            bannerState = rememberPelneTroBannerState(
                bannerType = BannerType.NEGATIVE_BANNER,
                config = BannerConfig.defaults(
                    statusBarColor = MainTheme.colors.backgroundPrimary,
                ),
            ),
            onDoorForcedOpenToggle = {},
            onTooManyUnlocksToggle = {},
        )
    }
}
