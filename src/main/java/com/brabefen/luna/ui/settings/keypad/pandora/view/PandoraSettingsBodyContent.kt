/*
 * Builds the scrollable settings screen for a keypad lock from state holders handed in by its
 * owner, and re-reads `settingsState` through `currentSettings` so that each recomposition shows
 * the latest settings. Each switch row sends its preference to `viewModel.setPreference` and
 * raises `isUpdating` while the request is pending. The callback replaces the whole settings state
 * when it receives `FetchCurrentSettings` and hands any other event to `onEvent`. Flags in the
 * current settings decide which sections and rows appear, and the utility rows navigate by route
 * through `navController`. The device rows wrap `context`, `lockId`, the setup resources and the
 * two launchers into click actions.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import com.brabefen.luna.R
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.ui.settings.keypad.pandora.model.PandoraSettingsState
import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraSettingsViewModel
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.PelneTroVerticalSpacer96
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * A class that is responsible for the content of the "Pandora" device lock configuration screen.
 *
 * @param context Application context.
 * @param lockId Currently set lock id.
 * @param setupResources Object representing links for lock installation setup.
 * @param setupLauncher Activity launcher used by the firmware version item.
 * @param installGuideLauncher Activity launcher used by the installation guide item.
 */
internal class PandoraSettingsBodyContent(
    private val onConnectedItemClick: () -> Unit,
    private val settingsState: MutableState<PandoraSettingsState>,
    private val viewModel: PandoraSettingsViewModel,
    private val isUpdating: MutableState<Boolean>,
    private val navController: NavController,
    private val isCameraConnectedState: MutableState<Boolean>,
    private val firmwareState: MutableState<Boolean>,
    private val context: Context,
    private val lockId: String,
    private val setupResources: SetupResourcesResponse?,
    private val setupLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val installGuideLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {

    // Settings are read from the state on every access.
    private val currentSettings: PandoraSettingsState
        get() = settingsState.value

    /**
     * Compose a body for this screen content.
     */
    @Composable
    fun composeContent(paddingValues: PaddingValues) {
        // Compose screen's content.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Header for the lock's own behaviour switches; the rows below it are always composed,
            // apart from one-touch lock, which depends on device support.
            PelneTroSectionHeader(
                title = stringResource(R.string.pandora_device_setting_title),
                description = stringResource(R.string.pandora_device_setting_subtitle)
            )
            // `checked` is bound to the stored settings, not to local toggle state. After a tap
            // the switch keeps its old position until a `FetchCurrentSettings` event writes new
            // settings into `settingsState`. If the callback brings any other event, the switch
            // stays unchanged.
            PelneTroSwitchItem(
                title = stringResource(R.string.keypad_settings_keypad_enabled_switch),
                checked = currentSettings.isKeypadUnlockEnabled,
                onCheckedChange = { isChecked ->
                    isUpdating.value = true
                    viewModel.setPreference(
                        preference = Preference.APP_KEYPAD_ENABLE,
                        value = isChecked.asInt()
                    ) {
                        // The busy flag is cleared before the event is inspected, so it drops for
                        // every outcome. It stays raised only for as long as the view model has
                        // not called back.
                        isUpdating.value = false
                        // The callback receives a `PandoraSettingsEvent`. Only the
                        // settings-refresh case is handled here; everything else goes to
                        // `onEvent`.
                        when (it) {
                            is PandoraSettingsEvent.FetchCurrentSettings -> {
                                // Writing a new value into the `MutableState` triggers
                                // recomposition, and every row then re-reads `currentSettings`.
                                settingsState.value = it.settings
                            }
                            else -> onEvent(it)
                        }
                    }
                },
                description = stringResource(R.string.keypad_settings_keypad_enabled_switch_subtitle)
            )
            // Devices without one-touch support get no row at all, not a disabled one. The
            // matching notification switch further down checks only the enabled flag, not support.
            if (currentSettings.isOneTouchLockSupported) {
                // Same request-and-refresh pattern as the keypad switch, sent with the one-touch
                // lock preference key.
                PelneTroSwitchItem(
                    title = stringResource(R.string.keypad_settings_one_touch_lock),
                    checked = currentSettings.isOneTouchLockEnabled,
                    onCheckedChange = { isChecked ->
                        isUpdating.value = true
                        viewModel.setPreference(
                            preference = Preference.PANDORA_SETTING_ONE_TOUCH_LOCK_ENABLE,
                            value = isChecked.asInt()
                        ) {
                            // Cleared before the event is examined, exactly as in the keypad
                            // switch.
                            isUpdating.value = false
                            // A refreshed settings object replaces the state, and any other event
                            // is forwarded to `onEvent`.
                            when (it) {
                                is PandoraSettingsEvent.FetchCurrentSettings -> {
                                    // Replacing the settings here can also show or hide the
                                    // one-touch notification row, because that row depends on
                                    // `isOneTouchLockEnabled`.
                                    settingsState.value = it.settings
                                }
                                else -> onEvent(it)
                            }
                        }
                    },
                    description = stringResource(R.string.keypad_settings_one_touch_lock_subtitle)
                )
            }
            // The doorbell flag stored by this switch also controls the doorbell, Alexa and Google
            // Assistant notification rows below.
            PelneTroSwitchItem(
                title = stringResource(R.string.pandora_enable_doorbell_title),
                checked = currentSettings.isDoorbellEnabled,
                onCheckedChange = { isChecked ->
                    isUpdating.value = true
                    viewModel.setPreference(
                        preference = Preference.PANDORA_SETTING_DOORBELL_ENABLE,
                        value = isChecked.asInt()
                    ) {
                        // Cleared before the event is inspected.
                        isUpdating.value = false
                        // Only the settings refresh updates local state; any other event goes to
                        // `onEvent`.
                        when(it) {
                            is PandoraSettingsEvent.FetchCurrentSettings -> {
                                // Once doorbell is turned off and the refreshed settings arrive,
                                // the three doorbell-dependent notification rows disappear on the
                                // next composition.
                                settingsState.value = it.settings
                            }
                            else -> onEvent(it)
                        }
                    }
                },
                description = stringResource(R.string.pandora_enable_doorbell_subtitle)
            )
            // The preference key is passed as spelled in
            // `Preference.APP_KEYPAD_ADAPTIVE_BRIGHTHNESS`.
            PelneTroSwitchItem(
                title = stringResource(R.string.pandora_keypad_adaptive_brightness_title),
                checked = currentSettings.isAdaptiveBrightnessEnabled,
                onCheckedChange = { isChecked ->
                    isUpdating.value = true
                    viewModel.setPreference(
                        preference = Preference.APP_KEYPAD_ADAPTIVE_BRIGHTHNESS,
                        value = isChecked.asInt()
                    ) {
                        // Cleared before the event is inspected.
                        isUpdating.value = false
                        // Refresh replaces the state, and other events are forwarded.
                        when (it) {
                            is PandoraSettingsEvent.FetchCurrentSettings -> {
                                // The whole settings object is swapped, not just the brightness
                                // flag, so other rows may change as well.
                                settingsState.value = it.settings
                            }
                            else -> onEvent(it)
                        }
                    }
                },
                description = stringResource(R.string.pandora_keypad_adaptive_brightness_content)
            )
            // Keypad sound uses the same request-and-refresh pattern as the rows above it.
            PelneTroSwitchItem(
                title = stringResource(R.string.pandora_keypad_sound_title),
                checked = currentSettings.isKeypadSoundEnabled,
                onCheckedChange = { isChecked ->
                    isUpdating.value = true
                    viewModel.setPreference(
                        preference = Preference.APP_KEYPAD_SOUND_SETTING,
                        value = isChecked.asInt()
                    ) {
                        // Cleared before the event is inspected.
                        isUpdating.value = false
                        // Refresh replaces the state, and other events are forwarded.
                        when (it) {
                            is PandoraSettingsEvent.FetchCurrentSettings -> {
                                // The whole settings object is replaced with the server's copy.
                                settingsState.value = it.settings
                            }
                            else -> onEvent(it)
                        }
                    }
                },
                description = stringResource(R.string.pandora_keypad_sound_content)
            )

            // Gap between the behaviour switches and whatever section follows, which may be
            // notifications or utilities.
            PelneTroVerticalSpacer32()

            // Display notification section only when the lock is remotely connected.
            if (currentSettings.isLockRemoteConnected) {
                // The header is shown whenever the lock is remotely connected, even when none of
                // the notification rows below pass their own conditions.
                PelneTroSectionHeader(
                    title = stringResource(R.string.notifications)
                )
                // Requires both remote connection and one-touch lock enabled. For example, with
                // one-touch supported but disabled, this row is hidden.
                if (currentSettings.isOneTouchLockEnabled) {
                    // The stored notification flag is sent under the one-touch notification key.
                    PelneTroSwitchItem(
                        title = stringResource(R.string.pandora_one_touch_notification_title),
                        checked = currentSettings.isOneTouchLockNotificationEnabled,
                        onCheckedChange = { isChecked ->
                            isUpdating.value = true
                            viewModel.setPreference(
                                preference = Preference.NOTIFICATIONS_OT_LOCK,
                                value = isChecked.asInt()
                            ) {
                                // Cleared before the event is inspected.
                                isUpdating.value = false
                                // Refresh replaces the state, and other events are forwarded.
                                when (it) {
                                    is PandoraSettingsEvent.FetchCurrentSettings -> {
                                        // Turning one-touch lock off upstream and refreshing
                                        // removes this row on the next composition.
                                        settingsState.value = it.settings
                                    }
                                    else -> onEvent(it)
                                }
                            }
                        },
                        description = stringResource(R.string.pandora_one_touch_notification_subtitle)
                    )
                }

                // Doorbell notifications appear only while the doorbell itself is enabled.
                if (currentSettings.isDoorbellEnabled) {
                    // Same pattern as above; here the callback parameter is named `event` rather
                    // than `it`.
                    PelneTroSwitchItem(
                        title = stringResource(R.string.pandora_doorbell_notification_title),
                        checked = currentSettings.isDoorbellNotificationEnabled,
                        onCheckedChange = { isChecked ->
                            isUpdating.value = true
                            viewModel.setPreference(
                                preference = Preference.NOTIFICATIONS_DOORBELL,
                                value = isChecked.asInt()
                            ) { event ->
                                isUpdating.value = false
                                // Refresh replaces the state, and other events are forwarded.
                                when (event) {
                                    is PandoraSettingsEvent.FetchCurrentSettings -> {
                                        // The whole settings object is replaced.
                                        settingsState.value = event.settings
                                    }
                                    else -> onEvent(event)
                                }
                            }
                        },
                        description = stringResource(R.string.pandora_doorbell_notification_subtitle)
                    )
                }
                // The Alexa flag is nullable. A null value hides the row completely, while `false`
                // shows it unchecked. For example, null with the doorbell enabled means no row
                // appears.
                currentSettings.isAlexaNotificationEnabled?.let {
                    // The row also needs the doorbell enabled, even when the Alexa flag is
                    // present.
                    if (currentSettings.isDoorbellEnabled) {
                        // `checked` uses the non-null value unwrapped by `let`, not a fresh read
                        // from the settings.
                        PelneTroSwitchItem(
                            title = stringResource(R.string.pandora_alexa_doorbell_notification_title),
                            checked = it,
                            onCheckedChange = { isChecked ->
                                isUpdating.value = true
                                viewModel.setPreference(
                                    preference = Preference.NOTIFICATIONS_VOA_ALEXA,
                                    value = isChecked.asInt()
                                ) { event ->
                                    isUpdating.value = false
                                    // Refresh replaces the state, and other events are forwarded.
                                    when (event) {
                                        is PandoraSettingsEvent.FetchCurrentSettings -> {
                                            // A refresh that makes the Alexa flag null removes
                                            // this row.
                                            settingsState.value = event.settings
                                        }
                                        else -> onEvent(event)
                                    }
                                }
                            },
                            description = stringResource(R.string.pandora_alexa_doorbell_notification_subtitle)
                        )
                    }
                }
                // Same nullable gating as Alexa: null hides the row, and a Boolean shows it.
                currentSettings.isGoogleAssistantNotificationEnabled?.let {
                    // The doorbell must be enabled as well.
                    if (currentSettings.isDoorbellEnabled) {
                        // `checked` uses the value unwrapped by `let`.
                        PelneTroSwitchItem(
                            title = stringResource(R.string.pandora_google_assistant_doorbell_notification_title),
                            checked = it,
                            onCheckedChange = { isChecked ->
                                isUpdating.value = true
                                viewModel.setPreference(
                                    preference = Preference.NOTIFICATIONS_VOA_GOOGLE,
                                    value = isChecked.asInt()
                                ) { event ->
                                    isUpdating.value = false
                                    // Refresh replaces the state, and other events are forwarded.
                                    when (event) {
                                        is PandoraSettingsEvent.FetchCurrentSettings -> {
                                            // The whole settings object is replaced.
                                            settingsState.value = event.settings
                                        }
                                        else -> onEvent(event)
                                    }
                                }
                            },
                            description = stringResource(R.string.pandora_google_assistant_doorbell_notification_subtitle)
                        )
                    }
                }
                // Trailing gap belonging to the notification section, so it disappears together
                // with that section.
                PelneTroVerticalSpacer32()
            }

            // The utilities section is always present; only its short-term settings entry is
            // conditional.
            PelneTroSectionHeader(
                title = stringResource(R.string.universal_utilities)
            )
            // A feature check in `AppFeaturesModel`, independent of the device settings, decides
            // whether the short-term entry exists.
            if (AppFeaturesModel.isPandoraShortTermSettingEnabled()) {
                // The entry navigates by route and sends no preference change from this screen.
                PelneTroCompactItem(
                    title = stringResource(R.string.pandora_temporary_settings),
                    onClick = {
                        navController.navigate(Route.PANDORA_SHORT_TERM_SETTINGS)
                    }
                )
            }
            // Factory reset is always offered, and this screen only navigates to its route.
            PelneTroCompactItem(
                title = stringResource(R.string.pandora_reset_keypad),
                onClick = {
                    navController.navigate(Route.PANDORA_KEYPAD_FACTORY_RESET)
                }
            )

            // Gap before the optional integrations section or the device information header.
            PelneTroVerticalSpacer32()

            // Display the integrations section.
            if (isIntegrationsSectionVisible(settingsState)) {
                // Visibility is decided by `isIntegrationsSectionVisible`, which receives the
                // `MutableState` itself, not a settings snapshot.
                PelneTroSectionHeader(
                    title = stringResource(R.string.yale_integrations_title),
                    description = stringResource(R.string.pandora_integration_setting_subtitle)
                )
                // The camera row's click is delegated entirely to the `onConnectedItemClick`
                // lambda supplied to the constructor.
                PelneTroListItem(
                    title = stringResource(R.string.pandora_integration_use_camera_for_video_calling),
                    description = if (isCameraConnectedState.value) {
                        // The "connected" text appears only while `isCameraConnectedState` is
                        // true; otherwise the description is empty.
                        stringResource(R.string.connected_title)
                    } else {
                        ""
                    },
                    onClick = onConnectedItemClick
                )

                // The gap sits inside the condition, so a hidden integrations section leaves no
                // extra space.
                PelneTroVerticalSpacer32()
            }

            // Read-only device details, followed by action rows for setup, guide and
            // troubleshooting.
            PelneTroSectionHeader(
                title = stringResource(R.string.universal_device_information)
            )

            // The serial number is shown as stored in the settings, with no formatting.
            PelneTroCompactItem(
                title = stringResource(R.string.universal_serial_number),
                description = currentSettings.serialNumber
            )

            // Text and action are chosen separately: the click action is attached even while the
            // firmware check is still running.
            PelneTroCompactItem(
                title = stringResource(R.string.universal_firmware_version),
                description = if (!firmwareState.value) {
                    // While `firmwareState` is false, a placeholder text stands in for the
                    // version.
                    stringResource(R.string.universal_checking_for_firmware)
                } else {
                    // Shown only once `firmwareState` becomes true.
                    currentSettings.firmwareVersion
                },
                onClick = SendSetupAction(
                    context = context,
                    lockId = lockId,
                    setupResources = setupResources,
                    setupLauncher = setupLauncher,
                    currentSettings = currentSettings
                )
            )

            // A null result from `getBatteryLevel` shows no battery row and no spacer.
            KeypadLockConfiguration.getBatteryLevel(currentSettings)?.let { batteryLevel ->
                // Battery level is shown only for the known battery levels.
                if (batteryLevel.resId in listOf(
                        R.string.keypad_settings_battery_full,
                        R.string.keypad_settings_battery_medium,
                        R.string.keypad_settings_battery_low,
                        R.string.keypad_settings_battery_very_low
                    )
                ) {
                    // The spacer is inside the check, so an unlisted battery level adds no gap.
                    PelneTroVerticalSpacer32()
                    // The icon comes from the same battery level object as the text, so the two
                    // always describe the same level.
                    PelneTroCompactItem(
                        title = stringResource(R.string.universal_battery_level),
                        description = stringResource(batteryLevel.resId),
                        tintedIconResId = batteryLevel.iconResId,
                        ratingColor = MainTheme.colors.contentSecondary
                    )
                }
            }

            // Uses `installGuideLauncher` and passes no lock id or settings, unlike the firmware
            // row, which uses `setupLauncher`.
            PelneTroCompactItem(
                title = stringResource(R.string.universal_installation_guide),
                onClick = OpenSetupAction(
                    context = context,
                    deviceResponse = setupResources,
                    setupLauncher = installGuideLauncher
                )
            )

            // The click handler receives only the view model, so troubleshooting does not depend
            // on the other state holders.
            PelneTroCompactItem(
                title = stringResource(R.string.universal_troubleshoot),
                tintedIconResId = Icons.SQUARE_ARROW_UP.resId,
                onClick = TroubleshootingClickHandler(viewModel = viewModel)
            )

            // Large bottom gap so the last row can scroll clear of the screen edge.
            PelneTroVerticalSpacer96()
        }
    }
}
