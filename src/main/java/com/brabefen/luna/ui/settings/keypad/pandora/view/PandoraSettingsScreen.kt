/*
 * Shows and edits the settings of one keypad, identified by lockId, driven by a view model's
 * stream of results. PandoraSettingsScreen shows a loading screen while the stream is in a
 * Processing state; that screen carries a retryable connection-error overlay. For every other
 * state it hands off to PandoraSettingsContent. The content holds one PandoraSettingsState object
 * that applySettings fills from each successful result. Each toggle writes its new value into that
 * object, raises a shared processing flag that shows a saving spinner, and calls the matching view
 * model setter. A LaunchedEffect keyed on the result clears that flag on every new result and
 * turns failure tags into one of two error dialogs, while firmware update and install instructions
 * open other activities with a slide animation.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.app.ActivityOptionsCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.BuildConfig
import com.brabefen.luna.R
import com.brabefen.luna.keypads.installInstructions.PandoraInstallInstructionsActivity
import com.brabefen.luna.keypads.keypadUpdate.KeypadUpdateActivity
import com.brabefen.luna.model.SetupResourcesResponse
import com.brabefen.luna.settings.keypad.model.KeypadDeviceInfo
import com.brabefen.luna.settings.keypad.model.KeypadSettings
import com.brabefen.luna.sharedUseCases.integrations.IntegrationsEventBus
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.SpinnerModal
import com.brabefen.luna.ui.settings.keypad.pandora.model.PandoraSettingsState
import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraSettingsViewModel
import com.brabefen.luna.ui.settings.keypad.pandora.viewmodel.PandoraSettingsViewModelFactory
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.*
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.*
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import org.slf4j.LoggerFactory

/**
 * Logger for the functions in this file; the LaunchedEffect in PandoraSettingsContent logs failure
 * tags, unknown tags and unhandled success values through it.
 */
private val logger = LoggerFactory.getLogger("PandoraSettingsScreen")

/**
 * Entry composable. It builds the view model for lockId and chooses, from the current result
 * alone, whether the loading screen or the settings content is shown. Any Processing result,
 * including the initial one, shows LoadingScreen. Every other result hands off to
 * PandoraSettingsContent, which collects the same view model's stream again. The two remembered
 * flags keep the initialization error dialog from reopening on every recomposition while the same
 * result stays current.
 */
@Composable
fun PandoraSettingsScreen(
    lockId: String = "",
    controller: NavController = rememberNavController(),
    onBack: () -> Unit = { },
    onConnectToCamera: () -> Unit,
    response: SetupResourcesResponse? = null
) {
    // Hilt builds the view model through its assisted factory and passes lockId, so the view model
    // is tied to this one lock; the preview relies on the default empty lockId.
    val viewModel = hiltViewModel<PandoraSettingsViewModel, PandoraSettingsViewModelFactory>(creationCallback = { factory ->
        factory.create(lockId)
    })
    // Starting from a Processing value means the first frame always shows the loading screen until
    // the view model emits something else.
    val viewState by viewModel.viewState.collectAsState(initial = ViewModelResult.Processing.forInitialization())
    // True while the connection error content is shown over the loading spinner; the onDismiss
    // lambda passed to LoadingScreen clears it.
    val showConnectionErrorDialog = remember { mutableStateOf(false) }
    // Records that the current initialization error has already opened the dialog once. Without
    // it, every recomposition with the same result would set the dialog flag again right after the
    // user closed it.
    val connectionErrorDismissed = remember { mutableStateOf(false) }

    // Only the Processing case is handled here; Success, Failure and any other result all render
    // the content, which reacts to them itself.
    when (viewState) {
        is ViewModelResult.Processing -> {
            // An initialization failure arrives as a Processing result tagged
            // error_initialization, not as a Failure, so the screen stays on the loading view with
            // the error on top. Example: the first time the tag is seen, dismissed is false, so
            // the dialog opens and dismissed becomes true. After the user closes it, later
            // recompositions with the same tag find dismissed true and leave it closed.
            if (viewState.tag == "error_initialization") {
                if (!connectionErrorDismissed.value) {
                    showConnectionErrorDialog.value = true
                }
                connectionErrorDismissed.value = true
            }

            // The progress indicator stays underneath the error content, so closing the dialog
            // leaves the loading view in place rather than showing the settings.
            LoadingScreen(
                showConnectionErrorDialog.value,
                onRetry = {
                    if (connectionErrorDismissed.value) {
                        // Retry only acts once the dialog has been triggered. Clearing the flag
                        // lets the next error_initialization result open the dialog again, and
                        // getSettings asks the view model for a fresh load.
                        connectionErrorDismissed.value = false
                        viewModel.getSettings()
                    }
                },
                onBack = onBack,
                onDismiss = remember { { showConnectionErrorDialog.value = false } }
            )
        }
        else -> PandoraSettingsContent(lockId, viewModel, controller, onBack, onConnectToCamera, response)
    }
}

/**
 * Renders the settings list and reacts to each result from the view model. All toggle rows share
 * the pandoraSettingsState holder and the processing flag. The object in the holder is changed in
 * place by applySettings, the on…Changed handlers and the failure handling, and is never replaced.
 * Which groups appear depends on flags in that object: outdoor camera, remote connection, One
 * Touch Lock support and doorbell state.
 */
@Composable
fun PandoraSettingsContent(lockId: String, viewModel: PandoraSettingsViewModel, controller: NavController = rememberNavController(), onBack: () -> Unit = { }, onConnectToCamera: () -> Unit, response: SetupResourcesResponse? = null) {
    // Collected again here so the LaunchedEffect below sees every later result. Its Processing
    // branch only logs, because the parent composable already swaps in the loading screen for that
    // case.
    val viewState by viewModel.viewState.collectAsState(initial = ViewModelResult.Processing.forInitialization("INITIALIZATION"))
    // One PandoraSettingsState instance is kept for as long as this composable stays in the
    // composition. Its fields are filled by applySettings and overwritten by the toggle handlers
    // and by the Wi-Fi dialog branch.
    val pandoraSettingsState = remember {
        mutableStateOf(
            PandoraSettingsState()
        )
    }
    val context = LocalContext.current
    // Set from FirmwareNeedUpdate results and cleared after the update activity returns RESULT_OK.
    // It drives the firmware row's icon colour, trailing text, chevron and click action.
    val showFirmwareUpdateDialog = remember { mutableStateOf(false) }
    // Shared saving flag: every toggle handler sets it to true, and the LaunchedEffect sets it
    // back to false on the next result. That is what shows and hides SpinnerModal.
    val processing = remember { mutableStateOf(false) }
    // Controls the saving error dialog; the failure branch sets it for five of the known tags and
    // picks the dialog's message from the tag.
    val isBLEDialogShown = remember { mutableStateOf(false) }
    // Controls the Wi-Fi required dialog, which opens for the two bridge-required failure tags.
    val isWifiRequiredDialogShown = remember { mutableStateOf(false) }

    // Starts the keypad update activity. Only a RESULT_OK return hides the update indicator and
    // reloads the lock and its settings. Any other result code leaves the row still offering the
    // update.
    val lockSettingsLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                showFirmwareUpdateDialog.value = false
                viewModel.getLockAndSettings()
            }
        }

    // Keyed on the latest event value from IntegrationsEventBus, so each new event recomputes
    // whether this lock's doorbell is connected to a camera. Between events the remembered value
    // is reused.
    val integrations = remember(IntegrationsEventBus.events.collectAsState().value) {
        val isConnected = IntegrationsEventBus.isLockDoorbellConnectedToCamera(lockId)
        mutableStateOf(isConnected)
    }

    // Launcher for the install instructions activity; the empty callback means its result is
    // ignored.
    val activityResultLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        { })

    // Runs again each time viewState changes to a new value. Whatever branch runs, processing is
    // cleared at the end, so the saving spinner closes on success, on failure and on any other
    // state.
    LaunchedEffect(viewState) {
        when (viewState) {
            is ViewModelResult.Processing -> {
                logger.debug("Content Processing view state: handled by parent composable")
            }
            is ViewModelResult.Success<PandoraSettingsViewModel.ViewState> -> {
                // The explicit cast is needed because viewState is a delegated property, and
                // Kotlin does not smart-cast delegated properties after an is check.
                val success = viewState as ViewModelResult.Success<PandoraSettingsViewModel.ViewState>
                when (val value = success.value) {
                    is PandoraSettingsViewModel.ViewState.UpdatedSettings -> {
                        // The settings and device info carried by the result are copied into the
                        // held state object field by field.
                        applySettings(viewModel, pandoraSettingsState, value.settings, value.deviceInfo)
                    }
                    is PandoraSettingsViewModel.ViewState.TroubleshootingIntent -> {
                        // The intent comes from the view model. After starting it, the screen
                        // reports back through showedTroubleshooting.
                        context.startActivity(value.intent)
                        viewModel.showedTroubleshooting()
                    }
                    is PandoraSettingsViewModel.ViewState.FirmwareNeedUpdate -> {
                        // needUpdate turns the firmware row into an update action. The settings
                        // carried with this result are applied too, so this state also refreshes
                        // the whole list.
                        showFirmwareUpdateDialog.value = value.needUpdate
                        applySettings(viewModel, pandoraSettingsState, value.settings, value.deviceInfo)
                    }
                    else -> logger.debug("Success: ${success.value}")
                }
            }
            is ViewModelResult.Failure -> {
                val failure = viewState as ViewModelResult.Failure
                logger.error("${failure.tag}")
                // Each known tag chooses a dialog and its message. The two bridge tags open the
                // Wi-Fi required dialog with different text, and the five other tags open the
                // saving error dialog. An unknown tag only logs and opens nothing.
                when (failure.tag) {
                    "error_bridge_required" -> {
                        // The flag and the message id are both written in the same effect run with
                        // no suspension in between, so the dialog composes with the matching text.
                        isWifiRequiredDialogShown.value = true
                        pandoraSettingsState.value.wifiRequiredDialogContentStringId = R.string.keypad_settings_wifi_connection_required_content
                    }
                    "error_bridge_required_one_touch_notification" -> {
                        isWifiRequiredDialogShown.value = true
                        pandoraSettingsState.value.wifiRequiredDialogContentStringId = R.string.keypad_settings_wifi_connection_required_one_touch_content
                    }
                    "error_set_parameters_over_ble" -> {
                        isBLEDialogShown.value = true
                        pandoraSettingsState.value.dialogContentStringId = R.string.keypad_settings_ble_error_dialog_content
                    }
                    "error_ble_connection" -> {
                        isBLEDialogShown.value = true
                        pandoraSettingsState.value.dialogContentStringId = R.string.keypad_settings_ble_connection_dialog_content
                    }
                    "error_network_connection" -> {
                        isBLEDialogShown.value = true
                        pandoraSettingsState.value.dialogContentStringId = R.string.keypad_settings_network_connection_dialog_content
                    }
                    "error_api_response" -> {
                        isBLEDialogShown.value = true
                        pandoraSettingsState.value.dialogContentStringId = R.string.keypad_settings_api_error_dialog_content
                    }
                    "error_ble_connection_to_lock" -> {
                        isBLEDialogShown.value = true
                        pandoraSettingsState.value.dialogContentStringId = R.string.keypad_settings_ble_lock_connection_dialog_content
                    }
                    else -> logger.error("Unknown error: ${failure.tag}")
                }
                // Called after every failure, whether or not the tag was recognised.
                viewModel.refreshUISettings()
            }
            else -> {}
        }
        // Runs after every branch, including the ones that only log, so a result of any kind ends
        // the saving state.
        processing.value = false
    }

    // The theme wraps the scaffold as well as the spinner and dialogs below, so all of them share
    // the same styling.
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Scaffold(
                topBar = {
                    SettingTopBar(onBack = onBack)
                },
                content = { padding ->
                        Column(modifier = Modifier
                            .verticalScroll(rememberScrollState())
                            .padding(padding)) {
                            // Overlays the device card on the lower edge of the header image and
                            // places the settings section below it.
                            ConstraintLayout(
                                modifier = Modifier.fillMaxSize()
                            ) {
                                val (hubPairingBackground, deviceCardRef, bottomSection) = createRefs()
                                // Guideline at 0.2 of the layout's height from the top; the header
                                // image's bottom is tied to it.
                                val topBottomGuideline = createGuidelineFromTop(0.2f)

                                Image(
                                    painter = painterResource(R.drawable.bg_pairing),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .constrainAs(hubPairingBackground) {
                                            top.linkTo(parent.top)
                                            absoluteRight.linkTo(parent.absoluteRight)
                                            absoluteLeft.linkTo(parent.absoluteLeft)
                                            bottom.linkTo(topBottomGuideline)
                                        }
                                        .fillMaxWidth(),
                                    contentScale = ContentScale.FillWidth
                                )
                                // Top and bottom are both linked to the image's bottom, so the
                                // card is centred vertically on that edge and sits half over the
                                // image.
                                DeviceSetupCard(Modifier.constrainAs(deviceCardRef) {
                                    top.linkTo(hubPairingBackground.bottom)
                                    bottom.linkTo(hubPairingBackground.bottom)
                                    absoluteRight.linkTo(parent.absoluteRight)
                                    absoluteLeft.linkTo(parent.absoluteLeft)
                                })
                                // Starts at the image's bottom and reaches to the parent's bottom,
                                // preferring its content's height to stretching.
                                BottomContentLayout(
                                    modifier = Modifier.constrainAs(bottomSection) {
                                        top.linkTo(hubPairingBackground.bottom)
                                        bottom.linkTo(parent.bottom)
                                        height = Dimension.preferredWrapContent
                                    }
                                ) {
                                    // Plan Info Group
                                    if (BuildConfig.DEBUG) {
                                        // The plan info row exists only in debug builds; tapping
                                        // it navigates to PlanInfoView for this lock.
                                        PlanInfoItem(onClick = { controller.navigate(PlanInfoView(lockId)) })
                                        Spacer(modifier = Modifier.requiredHeight(SpacingGiant))
                                    }

                                    // Doorbell & Camera Group
                                    if (pandoraSettingsState.value.isOutdoorCameraAvailable) {
                                        // The doorbell and camera rows appear only when the view
                                        // model reported an outdoor camera during the last
                                        // applySettings.
                                        SettingsList {
                                            TooltipSettingItem(
                                                icon = Icons.BELL.resId,
                                                title = stringResource(R.string.keypad_settings_doorbell),
                                                checked = pandoraSettingsState.value.isDoorbellEnabled,
                                                onCheckChanged = { onDoorbellChanged(viewModel, processing, pandoraSettingsState, it) },
                                                subtitle = stringResource(R.string.keypad_settings_doorbell_subtitle_text),
                                                tooltipsSettingsKey = SettingValues.DOORBELL,
                                                tooltipDescription = stringResource(R.string.tooltip_text_doorbell),
                                                onTooltipShown = { viewModel.showedTooltip(SettingValues.DOORBELL) }
                                            )

                                            Divider(modifier = Modifier.padding(vertical = SpacingXSmall))

                                            // Enablement and both text colours come from
                                            // isDoorbellFeatureAvailable, which is recomputed from
                                            // the held state on each composition.
                                            ButtonSettingItem(
                                                icon = R.drawable.ic_camera,
                                                title = stringResource(R.string.keypad_settings_camera),
                                                titleColor = if (isDoorbellFeatureAvailable(pandoraSettingsState)) Color.TextDefault else Color.TextHint,
                                                titleTextAlign = TextAlign.End,
                                                onClick = { onConnectToCamera() },
                                                enabled = isDoorbellFeatureAvailable(pandoraSettingsState),
                                                subtitle = stringResource(R.string.keypad_settings_camera_subtitle_text),
                                                subtitleColor = if (isDoorbellFeatureAvailable(pandoraSettingsState)) Color.TextSecondary else Color.TextHint,
                                            )
                                            // The warning row shows while the lock's doorbell is
                                            // not connected to a camera. Tapping it opens
                                            // DoorbellIntegrations for this lock, and it has no
                                            // chevron.
                                            if (!integrations.value) {
                                                Divider(modifier = Modifier.padding(vertical = SpacingXSmall))

                                                ButtonSettingItem(
                                                    icon = R.drawable.ic_exclamation_mark,
                                                    iconTint = Color.PureError,
                                                    title = null,
                                                    subtitle = stringResource(R.string.keypad_settings_doorbell_integrations_subtitle_text),
                                                    subtitleColor = Color.PureError,
                                                    onClick = { controller.navigate(DoorbellIntegrations(lockId = lockId)
                                                    ) },
                                                    showChevronRight = false
                                                )
                                            }
                                        }
                                        Spacer(modifier = Modifier.height(SpacingSmall))
                                    }

                                    // Brightness & One Touch Lock Group
                                    SettingsList {
                                        // The brightness row is always shown. Its tooltip key lets
                                        // showedTooltip record which tooltip was seen.
                                        TooltipSettingItem(
                                            icon = Icons.BRIGHTNESS_ADJUST.resId,
                                            title = stringResource(R.string.keypad_settings_adaptive_brightness),
                                            checked = pandoraSettingsState.value.isAdaptiveBrightnessEnabled,
                                            onCheckChanged = { onAdaptiveBrightnessChanged(viewModel, processing, pandoraSettingsState, it) },
                                            subtitle = stringResource(R.string.keypad_settings_adaptive_brightness_subtitle_text),
                                            tooltipsSettingsKey = SettingValues.ADAPTIVE_BRIGHTNESS,
                                            tooltipDescription = stringResource(R.string.tooltip_text_adaptive_brightness),
                                            onTooltipShown = { viewModel.showedTooltip(
                                                SettingValues.ADAPTIVE_BRIGHTNESS
                                            ) }
                                        )

                                        Divider(modifier = Modifier.padding(vertical = SpacingXSmall))

                                        // The One Touch Lock notification toggle needs both a
                                        // remote connection and One Touch Lock support.
                                        if (pandoraSettingsState.value.isLockRemoteConnected &&
                                            pandoraSettingsState.value.isOneTouchLockSupported) {
                                            // One Touch Lock notification switch
                                            ToggleSettingItem(
                                                icon = Icons.ONE_TOUCH_LOCK.resId,
                                                iconTint = Color.TextDefault,
                                                title = stringResource(R.string.keypad_settings_one_touch_lock_premium),
                                                checked = pandoraSettingsState.value.isOneTouchLockNotificationEnabled,
                                                onCheckChanged = { onOneTouchLockNotificationChanged(viewModel, processing, pandoraSettingsState, it) },
                                                subtitle = stringResource(R.string.keypad_settings_one_touch_lock_subtitle_text),
                                            )
                                        }

                                        // The One Touch Lock and keypad unlock toggles need only
                                        // One Touch Lock support.
                                        if (pandoraSettingsState.value.isOneTouchLockSupported) {
                                            if (pandoraSettingsState.value.isLockRemoteConnected) {
                                                // This divider appears only when the notification
                                                // toggle above is present, so it separates that
                                                // toggle from the One Touch Lock toggle. Example:
                                                // supported but not remote-connected gives
                                                // brightness, divider, One Touch Lock, divider,
                                                // keypad unlock.
                                                Divider(modifier = Modifier.padding(vertical = SpacingXSmall))
                                            }

                                            ToggleSettingItem(
                                                icon = Icons.ONE_TOUCH_LOCK.resId,
                                                iconTint = Color.TextDefault,
                                                title = stringResource(R.string.keypad_settings_one_touch_lock),
                                                checked = pandoraSettingsState.value.isOneTouchLockEnabled,
                                                onCheckChanged = { onOneTouchLockChanged(viewModel, processing, pandoraSettingsState, it) },
                                                subtitle = stringResource(R.string.keypad_settings_one_touch_lock_subtitle_text),
                                            )

                                            Divider(modifier = Modifier.padding(vertical = SpacingXSmall))

                                            ToggleSettingItem(
                                                icon = Icons.KEYPAD_UNLOCK.resId,
                                                iconTint = Color.TextDefault,
                                                title = stringResource(R.string.keypad_settings_keypad_lock_unlock),
                                                checked = pandoraSettingsState.value.isKeypadUnlockEnabled,
                                                onCheckChanged = { onKeypadUnlockChanged(viewModel, processing, pandoraSettingsState, it) },
                                                subtitle = stringResource(R.string.keypad_settings_keypad_lock_unlock_subtitle_text),
                                            )
                                        }
                                    }
                                    Spacer(modifier = Modifier.height(SpacingSmall))


                                    // Voice & Notification Group
                                    SettingsList {
                                        // The sound toggle's checked value comes from
                                        // speakerVolume in applySettings, where any volume above
                                        // zero counts as on.
                                        TooltipSettingItem(
                                            icon = Icons.TALK_WAVE.resId,
                                            title = stringResource(R.string.keypad_sound_settings),
                                            checked = pandoraSettingsState.value.isKeypadSoundEnabled,
                                            onCheckChanged = { onKeypadSoundChanged(viewModel, processing, pandoraSettingsState, it) },
                                            subtitle = stringResource(R.string.keypad_sound_settings_subtitle_text),
                                            tooltipsSettingsKey = SettingValues.KEY_SOUND,
                                            tooltipDescription = stringResource(R.string.tooltip_text_key_sound),
                                            onTooltipShown = { viewModel.showedTooltip(
                                                SettingValues.KEY_SOUND
                                            ) }
                                        )
                                    }

                                    // The doorbell notification, Alexa and Google Assistant
                                    // toggles appear only while the held doorbell flag is on.
                                    // onDoorbellChanged writes that flag before saving.
                                    if (pandoraSettingsState.value.isDoorbellEnabled) {
                                        Spacer(modifier = Modifier.height(SpacingSmall))

                                        SettingsList {
                                            ToggleSettingItem(
                                                icon = Icons.NOTIFICATION.resId,
                                                title = stringResource(R.string.keypad_settings_doorbell_notification),
                                                checked = pandoraSettingsState.value.isDoorbellNotificationEnabled,
                                                onCheckChanged = { onDoorbellNotificationChanged(viewModel, processing, pandoraSettingsState, it) },
                                                subtitle = stringResource(R.string.keypad_sound_settings_doorbell_subtitle_text),
                                            )

                                            Divider(modifier = Modifier.padding(vertical = SpacingXSmall))

                                            ToggleSettingItem(
                                                icon = R.drawable.ic_alexa,
                                                title = stringResource(R.string.amazon_alexa),
                                                checked = pandoraSettingsState.value.isAlexaNotificationEnabled,
                                                onCheckChanged = { onAlexaNotificationChanged(viewModel, processing, pandoraSettingsState, it) },
                                                subtitle = stringResource(R.string.keypad_settings_amazon_alexa_subtitle_text),
                                            )

                                            Divider(modifier = Modifier.padding(vertical = SpacingXSmall))

                                            ToggleSettingItem(
                                                icon = Icons.GOOGLE_HOME.resId,
                                                title = stringResource(R.string.google_assistant_only),
                                                checked = pandoraSettingsState.value.isGoogleAssistantNotificationEnabled,
                                                onCheckChanged = {
                                                    onGoogleAssistantChanged(viewModel, processing, pandoraSettingsState, it)
                                                },
                                                subtitle = stringResource(R.string.google_assistant_only_subtitle_text),
                                            )
                                        }
                                    }

                                    // The system information group, including the firmware and
                                    // install instruction rows, is shown only when One Touch Lock
                                    // is supported.
                                    if (pandoraSettingsState.value.isOneTouchLockSupported) {
                                        // System Information Group
                                        Spacer(modifier = Modifier.height(SpacingSmall))

                                        SettingsList {
                                            // The icon and the label both come from the battery
                                            // level's resolved text; see batteryIconRes and
                                            // batteryLabelRes.
                                            LabelItem(
                                                icon = batteryIconRes(context, pandoraSettingsState),
                                                iconTint = Color.successGreen,
                                                title = stringResource(id = batteryLabelRes(context, pandoraSettingsState))
                                            )

                                            Divider(modifier = Modifier.padding(vertical = SpacingXSmall))

                                            LabelItem(
                                                title = stringResource(R.string.keypad_settings_serial_number_app),
                                                icon = Icons.BARCODE.resId,
                                                trailingText = pandoraSettingsState.value.serialNumber
                                            )

                                            Divider(modifier = Modifier.padding(vertical = SpacingXSmall))

                                            // When an update is flagged, the row shows the update
                                            // text, a chevron and a yellow icon, and tapping it
                                            // starts KeypadUpdateActivity through
                                            // lockSettingsLauncher. Otherwise it shows the stored
                                            // version with a grey icon, and tapping it does
                                            // nothing.
                                            ButtonSettingItem(
                                                title = stringResource(R.string.keypad_settings_firmware),
                                                icon = Icons.DOWNLOAD.resId,
                                                iconTint = if (showFirmwareUpdateDialog.value) Color.focusedActiveYellow else Color.inactiveGrayIndicator,
                                                trailingText = firmwareVersionText(showFirmwareUpdateDialog, pandoraSettingsState),
                                                onClick = {
                                                    if (showFirmwareUpdateDialog.value) {
                                                        // The serial number and firmware version are read
                                                        // from the held state at click time, so they are the
                                                        // values from the last applySettings.
                                                        launchKeypadUpdate(
                                                            context,
                                                            lockId,
                                                            pandoraSettingsState.value.serialNumber,
                                                            pandoraSettingsState.value.firmwareVersion,
                                                            response
                                                        ) { keypadIntent, options ->
                                                            lockSettingsLauncher.launch(keypadIntent, options)
                                                        }
                                                    }
                                                },
                                                showChevronRight = showFirmwareUpdateDialog.value,
                                                iconSize = SizeDefaultIconButton
                                            )

                                            Divider(modifier = Modifier.padding(vertical = SpacingXSmall))

                                            // Opens the install instructions through
                                            // activityResultLauncher, whose result is discarded.
                                            ButtonSettingItem(
                                                title = stringResource(R.string.keypad_settings_installation_instructions),
                                                icon = Icons.INFO_CIRCLE.resId,
                                                onClick = {
                                                    launchInstallInstructions(context, response) { keypadIntent, options ->
                                                        activityResultLauncher.launch(keypadIntent, options)
                                                    }
                                                }
                                            )
                                        }
                                    }

                                    // Fixed space after the last group, kept even when every
                                    // optional group is hidden.
                                    Spacer(modifier = Modifier.requiredHeight(SpacingXXXLarge))
                                }
                                // Chains the card and the bottom section vertically with spread
                                // spacing. The header image stays outside the chain, pinned by its
                                // own constraints.
                                createVerticalChain(deviceCardRef, bottomSection, chainStyle = ChainStyle.Spread)
                            }
                        }
                    }
                )
            }

            // Covers the screen from the moment a toggle handler raises processing until the
            // LaunchedEffect handles the next result.
            SpinnerModal(processing.value, text = stringResource(R.string.saving_text))
            if (isWifiRequiredDialogShown.value) {
                // While the Wi-Fi dialog is showing, each composition of this branch writes false
                // into the held doorbell flag. That is the same field the doorbell toggle, the
                // camera row and the doorbell notification group read.
                pandoraSettingsState.value.isDoorbellEnabled = false
                WifiRequiredErrorDialog(
                    pandoraSettingsState.value.wifiRequiredDialogContentStringId,
                    onDismiss = remember { { isWifiRequiredDialogShown.value = false } }
                )
            }
            // The message id was set by the failure branch together with this flag; the remembered
            // lambda only closes the dialog.
            if (isBLEDialogShown.value) {
                SavingErrorDialog(
                    pandoraSettingsState.value.dialogContentStringId,
                    onDismiss = remember { { isBLEDialogShown.value = false } }
                )
            }
        }
    }

    /**
     * Pattern shared by the handlers below: raise processing for the spinner, write the new value
     * into the held state object in place, then ask the view model to save. The spinner clears on
     * the next result. A failure does not undo the written value; only a later applySettings
     * overwrites it.
     */
    private fun onDoorbellChanged(viewModel: PandoraSettingsViewModel, processing: MutableState<Boolean>, pandoraSettingsState: MutableState<PandoraSettingsState>, enabled: Boolean) {
        processing.value = true
        // Besides the toggle itself, this flag gates the doorbell notification group and the
        // camera row's enabled state.
        pandoraSettingsState.value.isDoorbellEnabled = enabled
        viewModel.setDoorbellEnabled(enabled)
    }

    /**
     * The toggle is labelled adaptive brightness, and applySettings reads it back from
     * settings.enableNightMode.
     */
    private fun onAdaptiveBrightnessChanged(viewModel: PandoraSettingsViewModel, processing: MutableState<Boolean>, pandoraSettingsState: MutableState<PandoraSettingsState>, enabled: Boolean) {
        processing.value = true
        pandoraSettingsState.value.isAdaptiveBrightnessEnabled = enabled
        viewModel.setAdaptiveBrightnessEnabled(enabled)
    }

    /**
     * Only reachable while the doorbell flag is on, since its row is inside the doorbell-gated
     * group.
     */
    private fun onDoorbellNotificationChanged( viewModel: PandoraSettingsViewModel, processing: MutableState<Boolean>, pandoraSettingsState: MutableState<PandoraSettingsState>, enabled: Boolean) {
        processing.value = true
        pandoraSettingsState.value.isDoorbellNotificationEnabled = enabled
        viewModel.setDoorbellNotificationEnabled(enabled)
    }

    /**
     * Alexa toggle; applySettings reads it back from settings.alexaDoorbellNotification.
     */
    private fun onAlexaNotificationChanged(viewModel: PandoraSettingsViewModel, processing: MutableState<Boolean>, pandoraSettingsState: MutableState<PandoraSettingsState>, enabled: Boolean) {
        processing.value = true
        pandoraSettingsState.value.isAlexaNotificationEnabled = enabled
        viewModel.setAlexaNotificationEnabled(enabled)
    }

    /**
     * Google Assistant toggle; applySettings reads it back from
     * settings.googleAssistantDoorbellNotification.
     */
    private fun onGoogleAssistantChanged(viewModel: PandoraSettingsViewModel, processing: MutableState<Boolean>, pandoraSettingsState: MutableState<PandoraSettingsState>, enabled: Boolean) {
        processing.value = true
        pandoraSettingsState.value.isGoogleAssistantNotificationEnabled = enabled
        viewModel.setGoogleAssistantNotificationEnabled(enabled)
    }

    /**
     * Saved as a boolean through setKeypadSoundEnabled, while applySettings derives the shown
     * value from speakerVolume.
     */
    private fun onKeypadSoundChanged(viewModel: PandoraSettingsViewModel, processing: MutableState<Boolean>, pandoraSettingsState: MutableState<PandoraSettingsState>, enabled: Boolean) {
        processing.value = true
        pandoraSettingsState.value.isKeypadSoundEnabled = enabled
        viewModel.setKeypadSoundEnabled(enabled)
    }

    /**
     * Saved through setKeypadOneTouchLock; read back from settings.enableOneTouchLock.
     */
    private fun onOneTouchLockChanged(viewModel: PandoraSettingsViewModel, processing: MutableState<Boolean>, pandoraSettingsState: MutableState<PandoraSettingsState>, enabled: Boolean) {
        processing.value = true
        pandoraSettingsState.value.isOneTouchLockEnabled = enabled
        viewModel.setKeypadOneTouchLock(enabled)
    }

    /**
     * Saved through updateOneTouchLockNotifications rather than a set… call; read back from
     * settings.isOneTouchLockNotificationEnabled.
     */
    private fun onOneTouchLockNotificationChanged(viewModel: PandoraSettingsViewModel, processing: MutableState<Boolean>, pandoraSettingsState: MutableState<PandoraSettingsState>, enabled: Boolean) {
        processing.value = true
        pandoraSettingsState.value.isOneTouchLockNotificationEnabled = enabled
        viewModel.updateOneTouchLockNotifications(enabled)
    }

    /**
     * Saved through setKeypadUnlock; read back from settings.enableKeypadUnlock.
     */
    private fun onKeypadUnlockChanged(viewModel: PandoraSettingsViewModel, processing: MutableState<Boolean>, pandoraSettingsState: MutableState<PandoraSettingsState>, enabled: Boolean) {
        processing.value = true
        pandoraSettingsState.value.isKeypadUnlockEnabled = enabled
        viewModel.setKeypadUnlock(enabled)
    }

    /**
     * Asks the view model for a troubleshooting intent. The intent comes back later as a
     * TroubleshootingIntent result, which the LaunchedEffect starts.
     */
    private fun onTroubleshootingClicked(viewModel: PandoraSettingsViewModel) {
        viewModel.getTroubleshootingIntent()
    }

    // The camera can only be used when the lock is reachable remotely, the doorbell is on and an outdoor camera exists
    private fun isDoorbellFeatureAvailable(pandoraSettingsState: MutableState<PandoraSettingsState>): Boolean =
        pandoraSettingsState.value.isLockRemoteConnected &&
            pandoraSettingsState.value.isDoorbellEnabled &&
            pandoraSettingsState.value.isOutdoorCameraAvailable

    /**
     * Copies one result into the held state object field by field. Nullable setting flags are
     * compared with == true, so null counts as off. The last three fields come from view model
     * queries, not from the result.
     */
    private fun applySettings(
        viewModel: PandoraSettingsViewModel,
        pandoraSettingsState: MutableState<PandoraSettingsState>,
        settings: KeypadSettings,
        deviceInfo: KeypadDeviceInfo
    ) {
        pandoraSettingsState.value.isPowerSavingModeEnabled = settings.powerSavingMode == true
        pandoraSettingsState.value.isDoorbellEnabled = settings.enableDoorbell == true
        pandoraSettingsState.value.isAdaptiveBrightnessEnabled = settings.enableNightMode == true
        pandoraSettingsState.value.isDoorbellNotificationEnabled = settings.doorbellNotification == true
        // Example: a null speakerVolume gives false, 0 gives false, and 5 gives true.
        pandoraSettingsState.value.isKeypadSoundEnabled = settings.speakerVolume?.let { it.toInt() > 0 } == true
        pandoraSettingsState.value.isAlexaNotificationEnabled = settings.alexaDoorbellNotification
        pandoraSettingsState.value.isGoogleAssistantNotificationEnabled = settings.googleAssistantDoorbellNotification
        pandoraSettingsState.value.serialNumber = deviceInfo.serialNumber
        pandoraSettingsState.value.firmwareVersion = deviceInfo.firmwareVersion
        pandoraSettingsState.value.batteryLevel = deviceInfo.batteryLevel
        pandoraSettingsState.value.isOneTouchLockEnabled = settings.enableOneTouchLock == true
        pandoraSettingsState.value.isKeypadUnlockEnabled = settings.enableKeypadUnlock == true
        pandoraSettingsState.value.isOneTouchLockNotificationEnabled = settings.isOneTouchLockNotificationEnabled == true
        pandoraSettingsState.value.isLockRemoteConnected = viewModel.isLockRemoteConnected()
        pandoraSettingsState.value.isOneTouchLockSupported = viewModel.isOneTouchLockSupported()
        pandoraSettingsState.value.isOutdoorCameraAvailable = viewModel.isOutdoorCameraAvailable()
    }

    /**
     * Top bar shared by the content and loading screens; its navigation icon calls onBack.
     */
    @Composable
    fun SettingTopBar(onBack: () -> Unit) {
        PelneTroTopBar(
            title = stringResource(R.string.keypad_settings_settings),
            navIcon = Icons.ARROW_LEFT.resId,
            onNavClick = onBack
        )
    }

    /**
     * Returns the update-available text while an update is flagged, and the stored firmware
     * version otherwise.
     */
    @Composable
    fun firmwareVersionText(showFirmwareUpdateDialog: MutableState<Boolean>, pandoraSettingsState: MutableState<PandoraSettingsState>) = if (showFirmwareUpdateDialog.value) {
        stringResource(R.string.all_update_available)
    } else {
        pandoraSettingsState.value.firmwareVersion
    }

    /**
     * Maps the resolved battery text to an icon. Full and Medium get their own icons, while Low,
     * Very Low and any other text all get the low-battery icon.
     */
    fun batteryIconRes(context: Context, pandoraSettingsState: MutableState<PandoraSettingsState>): Int = when (pandoraSettingsState.value.batteryLevel.resolve(context)) {
        "Full" -> Icons.BATTERY_FULL.resId
        "Medium" -> Icons.BATTERY_HALF.resId
        "Low" -> Icons.BATTERY_LOW.resId
        "Very Low" -> Icons.BATTERY_LOW.resId
        else -> Icons.BATTERY_LOW.resId
    }

    /**
     * Uses the same matching as batteryIconRes but yields a label. Text outside the four known
     * values gets the unknown label instead of falling back to low.
     */
    fun batteryLabelRes(context: Context, pandoraSettingsState: MutableState<PandoraSettingsState>): Int = when (pandoraSettingsState.value.batteryLevel.resolve(context)) {
        "Full" -> R.string.keypad_settings_battery_full
        "Medium" -> R.string.keypad_settings_battery_medium
        "Low" -> R.string.keypad_settings_battery_low
        "Very Low" -> R.string.keypad_settings_battery_very_low
        else -> R.string.keypad_settings_battery_unknown
    }

    /**
     * Saving error dialog; the OK button and a dismiss request both call onDismiss.
     */
    @Composable
    fun SavingErrorDialog(messageId: Int, onDismiss: () -> Unit) {
        PelneTroAlertDialog(
            title = stringResource(R.string.keypad_settings_unable_to_save_changes_dialog_title),
            text = stringResource(messageId),
            rightButtonText = stringResource(R.string.all_ok),
            rightButtonAction = onDismiss,
            onDismissRequest = onDismiss
        )
    }

    /**
     * Wi-Fi required dialog, built like SavingErrorDialog but with its own title.
     */
    @Composable
    fun WifiRequiredErrorDialog(messageId: Int, onDismiss: () -> Unit) {
        PelneTroAlertDialog(
            title = stringResource(R.string.keypad_settings_wifi_connection_required),
            text = stringResource(messageId),
            rightButtonText = stringResource(R.string.all_ok),
            rightButtonAction = onDismiss,
            onDismissRequest = onDismiss
        )
    }

    /**
     * Error overlay for an initialization failure. It is always visible, and its content shows
     * only while showDialog is true. Retry and back go to the caller, and onHidden reports that
     * the content was closed.
     */
    @Composable
    fun ConnectionErrorScreen(showDialog: Boolean, onRetry: () -> Unit, onDismiss: () -> Unit, onBack: () -> Unit) {
        ErrorScreen(
            title = stringResource(R.string.general_error_title),
            message = stringResource(R.string.keypad_settings_initialization_network_error),
            showBack = true,
            showClose = false,
            primaryText = stringResource(R.string.try_again),
            onPrimaryClick = onRetry,
            onBackClick = onBack,
            isVisible = true,
            showContent = showDialog,
            onHidden = onDismiss,
        )
    }
    /**
     * Loading view for every Processing result: a centred 30 dp progress indicator under the top
     * bar, with ConnectionErrorScreen composed over it.
     */
    @Composable
    fun LoadingScreen(showDialog: Boolean, onRetry: () -> Unit = { }, onBack: () -> Unit = { }, onDismiss: () -> Unit) {
        MainTheme {
            Surface(
                modifier = Modifier.fillMaxSize()
            ) {
                Scaffold(
                    topBar = {
                        SettingTopBar(onBack = onBack)
                    },
                ) { padding ->
                    Box(
                        modifier = Modifier
                            .wrapContentSize(Alignment.Center)
                            .padding(padding)
                            .fillMaxSize()
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .width(30.dp)
                                .height(30.dp),
                            strokeWidth = SizeProgressBarWidth,
                            color = pelneTroYellow
                        )
                    }
                }
            }
            // Composed after the Surface so it draws on top of the spinner.
            ConnectionErrorScreen(showDialog, onRetry, onDismiss, onBack)
        }
    }

/**
 * The preview takes every default, so the view model is built for an empty lockId.
 */
@Composable
@Preview
fun SettingScreenPreview() {
    PandoraSettingsScreen(onConnectToCamera = {})
}

/**
 * Builds slide-in and slide-out options and hands them, with the intent, to the callback, so the
 * caller decides which launcher starts the activity.
 */
private fun launchWithSlideAnimation(context: Context, intent: Intent, launchCallback: (Intent, ActivityOptionsCompat) -> Unit) {
    val options = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.slide_in_right, R.anim.slide_out_left)
    launchCallback(intent, options)
}

private fun launchInstallInstructions(context: Context, response: SetupResourcesResponse?, launchCallback: (Intent, ActivityOptionsCompat) -> Unit) {
    // The intent is built by PandoraInstallInstructionsActivity.createIntent, with response passed
    // through.
    val intent = PandoraInstallInstructionsActivity.createIntent(context, false, null, response)
    launchWithSlideAnimation(context, intent, launchCallback)
}

private fun launchKeypadUpdate(context: Context, lockId: String, serialNumber: String, firmwareVersion: String, response: SetupResourcesResponse?, launchCallback: (Intent, ActivityOptionsCompat) -> Unit) {
    // lockId, serial number and firmware version go into KeypadUpdateActivity.createIntent; the
    // result comes back through whichever launcher the callback uses.
    val intent = KeypadUpdateActivity.createIntent(context, lockId, serialNumber, firmwareVersion, false)
    launchWithSlideAnimation(context, intent, launchCallback)
}
