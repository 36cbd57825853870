/*
 * Renders the keypad settings screen. A scaffold with a back bar holds a scrolling list of three
 * device switches, a disconnect entry, device information, the battery level and a troubleshooting
 * link. Content collects two flows from its view model, the operation result and the cached
 * settings, and keeps local copies of the switch positions so that a tap moves a switch at once.
 * Each toggle or retry first shows a connecting spinner and records the time, then calls the view
 * model. Each new result goes through handleViewState, which syncs the switches, opens
 * troubleshooting or picks an error dialog, then closes the spinner no sooner than the minimum
 * duration after the recorded time.
 */
package com.brabefen.luna.ui.settings.keypad

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.brabefen.luna.ui.settings.keypad.components.BleConnectionFailedDialog
import com.brabefen.luna.ui.settings.keypad.viewmodel.MercurySettingsViewModel
import com.brabefen.luna.ui.settings.keypad.viewmodel.MercurySettingsViewModel.ViewState.EnabledKeypad
import com.brabefen.luna.ui.settings.keypad.viewmodel.MercurySettingsViewModel.ViewState.EnabledOneTouchLock
import com.brabefen.luna.ui.settings.keypad.viewmodel.MercurySettingsViewModel.ViewState.EnabledPowerSavingMode
import com.brabefen.luna.ui.settings.keypad.viewmodel.MercurySettingsViewModel.ViewState.KeypadSettingsViewData
import com.brabefen.luna.ui.settings.keypad.viewmodel.MercurySettingsViewModel.ViewState.KeypadSettingsViewModelData
import com.brabefen.luna.ui.settings.keypad.viewmodel.MercurySettingsViewModel.ViewState.TroubleshootingIntent
import com.brabefen.luna.ui.settings.keypad.viewmodel.MercurySettingsViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Failure
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Processing
import com.brabefen.luna.utils.viewmodel.ViewModelResult.Success
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.composables.PelneTroVerticalSpacer96
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.composables.listItem.PelneTroCompactSwitchItem
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.composables.listItem.PelneTroSwitchItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory

/**
 * Minimum time in milliseconds that the connecting spinner stays up, counted from the time
 * doConnecting records. It is compared with System.currentTimeMillis differences and passed to
 * delay.
 */
const val SPINNER_MINIMUM_DISPLAY_DURATION = 500L

/**
 * Used only to log a retry that finds no Failure result to work from.
 */
private val logger = LoggerFactory.getLogger("MercurySettingsScreen")

/**
 * Preview with every parameter left at its default: an empty title, a fresh nav controller and a
 * back action that does nothing.
 */
@Preview
@Composable
private fun SettingScreenPreview() = MercurySettingsScreen()

/**
 * The back arrow calls onBack, and the disconnect row navigates to the DISCONNECT_KEYPAD route on
 * the given controller. The title is passed down to the view model factory.
 */
@Suppress("FunctionName")
@Composable
fun MercurySettingsScreen(
    title: String = "",
    navController: NavController = rememberNavController(),
    onBack: () -> Unit = {},
) = MainTheme {
    Surface(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = { SettingTopBar { onBack() } },
        ) { padding: PaddingValues ->
            Content(
                modifier = Modifier.padding(padding),
                title = title,
                onDisconnect = { navController.navigate("DISCONNECT_KEYPAD") },
            )
        }
    }
}

@Composable
private fun SettingTopBar(onBack: () -> Unit) {
    // The bar title comes from resources, not from the screen's title parameter.
    PelneTroTopBar(
        title = stringResource(R.string.keypad_settings_settings),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = onBack,
    )
}

/**
 * Holds all of the screen's state. The three switch flags are local copies rather than reads of
 * the cache, so a tap can move a switch before the device answers. The cache effect and success
 * handling write them back afterwards. Every path that shows the spinner or a dialog calls
 * doResetSettingFlags first, so only one of these overlays is requested at a time.
 */
@Suppress("CyclomaticComplexMethod")
@Composable
private fun Content(
    modifier: Modifier = Modifier,
    title: String,
    onDisconnect: () -> Unit,
) {
    val context = LocalContext.current

    // The title reaches the view model only through this assisted factory call.
    val viewModel = hiltViewModel<MercurySettingsViewModel, MercurySettingsViewModelFactory> { factory ->
        factory.create(title)
    }

    // Starts as Processing until the flow emits, so the switch rows first show the connecting
    // label.
    val viewState by viewModel.viewState.collectAsState(
        initial = Processing.forInitialization(),
    )
    // Until the cache emits, a default KeypadSettingsViewData fills the information rows and seeds
    // the switch effect below.
    val currentSettings by viewModel.cachedSettings
        .collectAsState(initial = MercurySettingsViewModel.ViewState.KeypadSettingsViewData())

    var keypadSetting by remember { mutableStateOf(false) }
    var oneTouchSetting by remember { mutableStateOf(false) }
    var powerSavingSetting by remember { mutableStateOf(false) }
    // Time in milliseconds when the spinner was last shown. A value of 0 makes the next dismissal
    // immediate, because the elapsed time is then the full current clock value.
    var uiUpdateTimestamp by remember { mutableStateOf(0L) }
    var isConnecting by remember { mutableStateOf(false) }
    var isSettingErrorDialogShown by remember { mutableStateOf(false) }
    var isReconnectDialogShown by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    val doSetKeypadFlag: (Boolean) -> Unit = { keypadSetting = it }
    val doSetOneTouchFlag: (Boolean) -> Unit = { oneTouchSetting = it }
    val doSetPowerSavingFlag: (Boolean) -> Unit = { powerSavingSetting = it }
    val doSetConnecting: (Boolean) -> Unit = { isConnecting = it }
    val doSetUiUpdateTimestamp: (Long) -> Unit = { uiUpdateTimestamp = it }
    // Clears the spinner and both dialog flags together. The show helpers below build on this
    // reset.
    val doResetSettingFlags: () -> Unit = {
        doSetConnecting(false)
        isSettingErrorDialogShown = false
        isReconnectDialogShown = false
    }
    val doShowDialogReconnect: () -> Unit = {
        doResetSettingFlags()
        isReconnectDialogShown = true
    }
    val doShowDialogSettingChangeFailed: () -> Unit = {
        doResetSettingFlags()
        isSettingErrorDialogShown = true
    }
    // Shows the spinner and records when, so that scheduleSpinnerDismiss can hold it for the
    // minimum duration.
    val doConnecting: () -> Unit = {
        doResetSettingFlags()
        doSetConnecting(true)
        doSetUiUpdateTimestamp(System.currentTimeMillis())
    }

    // Called when a not-connected row is tapped or the reconnect dialog is confirmed. It shows the
    // spinner and asks the view model to read the settings again instead of resending a value.
    fun onConnectionFailure() {
        doConnecting()
        viewModel.getSetting()
    }

    // Sets the flag before the write so the switch follows the tap. If the write fails, the flag
    // keeps the requested value, and retryUpdateSettings resends that value.
    fun onEnableKeypadChange(enabled: Boolean) {
        doConnecting()
        doSetKeypadFlag(enabled)
        viewModel.setKeypadUnlock(enabled)
    }

    fun onOneTouchLockChange(enabled: Boolean) {
        doConnecting()
        doSetOneTouchFlag(enabled)
        viewModel.setKeypadOneTouchLock(enabled)
    }

    fun onPowerSavingModeChange(enabled: Boolean) {
        doConnecting()
        doSetPowerSavingFlag(enabled)
        viewModel.setKeypadPowerSavingMode(enabled)
    }

    // No spinner is shown here. The answer arrives as a Success carrying TroubleshootingIntent,
    // which handleSuccessState starts as an activity.
    fun onClickTroubleshooting() {
        viewModel.getTroubleshootingIntent()
    }

    fun hideSettingErrorDialog() {
        isSettingErrorDialogShown = false
    }

    fun hideReconnectDialog() {
        isReconnectDialogShown = false
    }

    // Re-sends the setting that failed with its current value
    fun retryUpdateSettings() {
        if (isSettingErrorDialogShown) {
            hideSettingErrorDialog()
        }
        // A retry needs the failure's code to know which setting to resend. Any other state is
        // logged and the retry is dropped, though the dialog has already been hidden above.
        if (viewState !is Failure) {
            logger.error("retry failed due to incorrect view state")
            return
        }
        // Code 0x0002 resends the keypad flag, 0x0003 the one-touch lock and 0x0004 power saving,
        // each with the value its switch holds now. Any other code only closes the dialog.
        when ((viewState as Failure).suplErrCode) {
            0x0002 -> onEnableKeypadChange(keypadSetting)
            0x0003 -> onOneTouchLockChange(oneTouchSetting)
            0x0004 -> onPowerSavingModeChange(powerSavingSetting)
        }
    }

    // Sync keypad settings when cache update only
    LaunchedEffect(currentSettings) {
        // Runs on first composition and again whenever the cache emits a different value,
        // replacing any value set by a tap with the stored one.
        doSetKeypadFlag(currentSettings.enabledKeypad)
        doSetOneTouchFlag(currentSettings.enabledOneTouchLock)
        doSetPowerSavingFlag(currentSettings.enabledPowerSavingMode)
    }

    // Restarts for each new result. The arguments are read at launch, so the handlers see the
    // cached settings and spinner timestamp as they were when this result arrived.
    LaunchedEffect(viewState) {
        handleViewState(
            viewState,
            context,
            currentSettings,
            doSetKeypadFlag,
            doSetOneTouchFlag,
            doSetPowerSavingFlag,
            doSetConnecting,
            doShowDialogReconnect,
            doShowDialogSettingChangeFailed,
            coroutineScope,
            doSetUiUpdateTimestamp,
            uiUpdateTimestamp,
        )
    }

    // The spinner and dialogs are composed at the end of this scrolling column, and only while
    // their flags are set.
    Column(
        modifier
            .verticalScroll(rememberScrollState()),
    ) {
        PelneTroSectionHeader(stringResource(R.string.keypad_settings_keypad_device_settings))
        // All three switch rows read the same viewState, so a pending or failed operation changes
        // every row, not only the one that was tapped.
        CompactSwitchListItem(
            title = stringResource(R.string.keypad_settings_keypad_enabled_switch),
            checked = keypadSetting,
            result = viewState,
            tag = "enableKeypadSwitch",
            onChange = ::onEnableKeypadChange,
            onRetry = ::onConnectionFailure,
        )
        CompactSwitchListItem(
            title = stringResource(R.string.keypad_settings_one_touch_lock),
            checked = oneTouchSetting,
            result = viewState,
            tag = "oneTouchLockSwitch",
            onChange = ::onOneTouchLockChange,
            onRetry = ::onConnectionFailure,
        )
        SwitchListItem(
            title = stringResource(R.string.settings_power_saving_mode),
            subtitle = stringResource(R.string.keypad_settings_power_saving_mode_subtitle),
            checked = powerSavingSetting,
            tag = "powerSavingModeSwitch",
            result = viewState,
            onChange = ::onPowerSavingModeChange,
            onRetry = ::onConnectionFailure,
        )
        PelneTroVerticalSpacer32()
        PelneTroSectionHeader(stringResource(R.string.universal_utilities))
        PelneTroCompactItem(
            title = stringResource(R.string.keypad_settings_disconnect_keypad),
            onClick = onDisconnect,
        )
        PelneTroVerticalSpacer32()
        PelneTroSectionHeader(stringResource(R.string.universal_device_information))
        PelneTroCompactItem(
            title = stringResource(R.string.universal_serial_number),
            subtitle = currentSettings.serialNumber,
        )
        PelneTroCompactItem(
            title = stringResource(R.string.universal_firmware_version),
            subtitle = currentSettings.firmwareVersion,
        )
        PelneTroVerticalSpacer32()
        // The label and the icon both come from comparing the resolved battery text with Full.
        PelneTroCompactItem(
            title = stringResource(R.string.universal_battery_level),
            subtitle = stringResource(
                batteryLabelRes(context, currentSettings),
            ),
            iconRes = batteryIconRes(context, currentSettings),
            iconTint = MainTheme.colors.contentSecondary,
        )
        PelneTroCompactItem(
            title = stringResource(R.string.universal_troubleshoot),
            iconRes = Icons.SQUARE_ARROW_UP.resId,
            onClick = ::onClickTroubleshooting,
        )
        PelneTroVerticalSpacer96()
        // Shows the cached lock name while a read or write is in flight.
        if (isConnecting) {
            PelneTroProgressSpinnerModal(
                text = stringResource(
                    R.string.connecting_to,
                    currentSettings.lockName,
                ),
            )
        }
        // Retry resends the failed setting from the local flags; see retryUpdateSettings.
        if (isSettingErrorDialogShown) {
            UpdateSettingErrorDialog(
                onDismiss = ::hideSettingErrorDialog,
                // relaunch connection on retry click
                onRetry = ::retryUpdateSettings,
            )
        }
        // Confirming here reruns the settings read through onConnectionFailure rather than
        // resending one setting.
        if (isReconnectDialogShown) {
            BleConnectionFailedDialog(
                lockName = currentSettings.lockName,
                onDismiss = ::hideReconnectDialog,
                onConfirm = ::onConnectionFailure,
            )
        }
    }
}

/**
 * Shown after a failure whose code is not one of the two reconnect codes. Cancel and an outside
 * dismissal both call onDismiss, and Try again calls onRetry.
 */
@Composable
fun UpdateSettingErrorDialog(
    onDismiss: () -> Unit = {},
    onRetry: () -> Unit = {},
) {
    PelneTroAlertDialog(
        title = stringResource(R.string.error_transmitting_settings),
        text = stringResource(R.string.settings_change_need_connection_to_device),
        leftButtonText = stringResource(R.string.all_cancel),
        rightButtonText = stringResource(R.string.try_again),
        rightButtonAction = onRetry,
        leftButtonAction = onDismiss,
        onDismissRequest = onDismiss
    )
}

/**
 * Full row for a setting that has a subtitle. Processing shows the connecting label and Success
 * defers to SwitchOnSuccess. Failure shows not connected and calls onRetry on tap, and any other
 * result kind renders nothing.
 */
@Composable
fun SwitchListItem(
    title: String,
    subtitle: String,
    checked: Boolean,
    tag: String,
    result: ViewModelResult<MercurySettingsViewModel.ViewState>,
    onChange: (Boolean) -> Unit,
    onRetry: () -> Unit,
) {
    if (result is Processing) {
        PelneTroListItem(
            title = title,
            subtitle = subtitle,
            trailingTitle = stringResource(R.string.keypad_settings_connecting),
        )
    } else if (result is Success) {
        SwitchOnSuccess(
            title = title,
            subtitle = subtitle,
            result = result,
            tag = tag,
            checked = checked,
            onChange = onChange,
        )
    } else if (result is Failure) {
        PelneTroListItem(
            title = title,
            subtitle = subtitle,
            trailingTitle = stringResource(R.string.keypad_settings_not_connected),
            onClick = onRetry,
        )
    } else {
        Unit
    }
}

/**
 * A Success that carries KeypadSettingsViewModelData still shows the connecting label instead of a
 * switch. Every other success value shows an interactive switch bound to checked.
 */
@Composable
private fun SwitchOnSuccess(
    title: String,
    subtitle: String,
    result: Success<MercurySettingsViewModel.ViewState>,
    tag: String,
    checked: Boolean,
    onChange: (Boolean) -> Unit,
) {
    if (result.value is MercurySettingsViewModel.ViewState.KeypadSettingsViewModelData) {
        PelneTroListItem(
            title = title,
            subtitle = subtitle,
            trailingTitle = stringResource(R.string.keypad_settings_connecting),
        )
    } else {
        PelneTroSwitchItem(
            title = title,
            subtitle = subtitle,
            testTag = tag,
            checked = checked,
            onCheckedChange = onChange,
        )
    }
}

/**
 * Maps result kinds the same way as SwitchListItem, but in the compact layout with no subtitle,
 * where the status text fills the subtitle slot.
 */
@Composable
fun CompactSwitchListItem(
    title: String,
    checked: Boolean,
    result: ViewModelResult<MercurySettingsViewModel.ViewState>,
    tag: String,
    onChange: (Boolean) -> Unit,
    onRetry: () -> Unit,
) {
    if (result is Processing) {
        PelneTroCompactItem(
            title = title,
            subtitle = stringResource(R.string.keypad_settings_connecting),
        )
    } else if (result is Success) {
        CompactSwitchOnSuccess(
            title = title,
            result = result,
            tag = tag,
            checked = checked,
            onChange = onChange,
        )
    } else if (result is Failure) {
        PelneTroCompactItem(
            title = title,
            subtitle = stringResource(R.string.keypad_settings_not_connected),
            onClick = onRetry,
        )
    } else {
        Unit
    }
}

/**
 * Compact counterpart of SwitchOnSuccess. KeypadSettingsViewModelData keeps the connecting label,
 * and any other success value shows the switch.
 */
@Composable
private fun CompactSwitchOnSuccess(
    title: String,
    result: Success<MercurySettingsViewModel.ViewState>,
    tag: String,
    checked: Boolean,
    onChange: (Boolean) -> Unit,
) {
    if (result.value is MercurySettingsViewModel.ViewState.KeypadSettingsViewModelData) {
        PelneTroCompactItem(
            title = title,
            subtitle = stringResource(R.string.keypad_settings_connecting),
        )
    } else {
        PelneTroCompactSwitchItem(
            title = title,
            testTag = tag,
            checked = checked,
            onCheckedChange = onChange,
        )
    }
}

/**
 * Handles a successful view model result: opens troubleshooting or syncs the switches with the cache
 */
private fun handleSuccessState(
    context: Context,
    viewState: KeypadSettingsViewData,
    setKeypadFlag: (Boolean) -> Unit,
    setOneTouchFlag: (Boolean) -> Unit,
    setPowerSavingFlag: (Boolean) -> Unit,
    result: Success<MercurySettingsViewModel.ViewState>,
) {
    // A troubleshooting result starts its intent from the given context. A setting-change result
    // resyncs all three switches from viewState, which holds the cached settings captured when the
    // effect started. KeypadSettingsViewModelData leaves the switches unchanged.
    when (val success = result.value) {
        is TroubleshootingIntent -> context.startActivity(success.intent)

        is EnabledKeypad,
        is EnabledOneTouchLock,
        is EnabledPowerSavingMode,
        -> {
            setKeypadFlag(viewState.enabledKeypad)
            setOneTouchFlag(viewState.enabledOneTouchLock)
            setPowerSavingFlag(viewState.enabledPowerSavingMode)
        }

        is KeypadSettingsViewModelData -> Unit
    }
}

/**
 * Determines which modal to show when keypad interaction fails
 */
private fun handleFailureState(
    doShowDialogReconnect: () -> Unit,
    doShowDialogSettingChangeFailed: () -> Unit,
    result: Failure,
) {
    // Codes 0x0000 and 0x0001 open the reconnect dialog. Every other code, including the 0x0002 to
    // 0x0004 that retryUpdateSettings resends, opens the setting-change error dialog.
    when (result.suplErrCode) {
        // Disconnected or not connected
        0x0000, 0x0001 -> doShowDialogReconnect()

        else -> doShowDialogSettingChangeFailed()
    }
}

/**
 * Main event handler for view state changes
 */
private fun handleViewState(
    viewState: ViewModelResult<MercurySettingsViewModel.ViewState>,
    context: Context,
    viewViewState: KeypadSettingsViewData,
    doSetKeypadFlag: (Boolean) -> Unit,
    doSetOneTouchFlag: (Boolean) -> Unit,
    doSetPowerSavingFlag: (Boolean) -> Unit,
    doSetConnecting: (Boolean) -> Unit,
    doShowDialogReconnect: () -> Unit,
    doShowDialogSettingChangeFailed: () -> Unit,
    coroutineScope: CoroutineScope,
    doSetUiUpdateTimestamp: (Long) -> Unit,
    uiUpdateTimestamp: Long,
) {
    // No branch handles Processing, but scheduleSpinnerDismiss below still runs for every result
    // kind.
    if (viewState is Success) {
        handleSuccessState(
            context,
            viewViewState,
            doSetKeypadFlag,
            doSetOneTouchFlag,
            doSetPowerSavingFlag,
            viewState,
        )
    } else if (viewState is Failure) {
        handleFailureState(
            doShowDialogReconnect,
            doShowDialogSettingChangeFailed,
            viewState,
        )
    } else {
        // viewState is Processing
        // Not handling this case, since we use spinner for this one instead
    }

    // On failure the dialog helpers have already cleared the spinner flag, so this call mostly
    // resets the timestamp. For success and processing results, it is what closes the spinner.
    scheduleSpinnerDismiss(
        coroutineScope,
        uiUpdateTimestamp,
        doSetUiUpdateTimestamp,
        doSetConnecting,
    )
}

/**
 * Dismisses the waiting spinner, keeping it visible for at least SPINNER_MINIMUM_DISPLAY_DURATION
 */
private fun scheduleSpinnerDismiss(
    coroutineScope: CoroutineScope,
    uiUpdateTimestamp: Long,
    doSetUiUpdateTimestamp: (Long) -> Unit,
    doSetConnecting: (Boolean) -> Unit,
) {
    // Example: a timestamp of 10,000 and a current time of 10,200 give a delta of 200, so the
    // spinner closes after another 300 ms. A current time of 10,700 gives a delta of 700, and the
    // spinner closes at once.
    val delta = System.currentTimeMillis() - uiUpdateTimestamp
    if (delta < SPINNER_MINIMUM_DISPLAY_DURATION) {
        // The delayed close runs in the scope remembered by Content, so it is cancelled if that
        // composition is left before the delay ends.
        coroutineScope.launch {
            delay(SPINNER_MINIMUM_DISPLAY_DURATION - delta)
            doSetUiUpdateTimestamp(0L)
            doSetConnecting(false)
        }
    } else {
        doSetUiUpdateTimestamp(0L)
        doSetConnecting(false)
    }
}

/**
 * Picks the battery icon for the device's battery level
 */
private fun batteryIconRes(
    context: Context,
    currentSettings: KeypadSettingsViewData,
) = if (currentSettings.batteryLevel.resolve(context) == "Full") {
    // Only resolved text exactly equal to Full, including case, gives the full icon. Any other
    // level text gets the low icon.
    Icons.BATTERY_FULL.resId
} else {
    Icons.BATTERY_LOW.resId
}

/**
 * Picks the battery label for the device's battery level
 */
private fun batteryLabelRes(
    context: Context,
    currentSettings: KeypadSettingsViewData,
) = if (currentSettings.batteryLevel.resolve(context) == "Full") {
    // Uses the same exact Full comparison as batteryIconRes, so the label and icon always agree.
    R.string.keypad_settings_battery_full
} else {
    R.string.keypad_settings_battery_low
}
