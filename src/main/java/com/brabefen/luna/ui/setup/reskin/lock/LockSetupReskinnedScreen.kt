/*
 * Drives the lock-setup start screen. LockSetupReskinnedScreen reads the view model's state, turns
 * its HTML text into styled text, and passes each one-time event (start registration or reset a
 * lock) to a callback, then clears it. It draws LockSetupReskinnedContent with three error screens
 * and a quit dialog stacked on top. LockSetupReskinnedContent switches between a loading spinner
 * and the intro text, and requires Bluetooth permission before Begin Setup takes effect. The
 * private helpers at the end log page-start, page-duration and button-click analytics for the
 * begin-setup page.
 */
package com.brabefen.luna.ui.setup.reskin.lock

import android.content.Intent
import android.text.Html
import android.text.SpannedString
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventTrackingModel
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.analytics.setupDevicesEvent.model.SCENARIO
import com.brabefen.luna.analytics.setupDevicesEvent.model.STATUS_LOADING
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.common.PermissionChecking
import com.brabefen.luna.ui.common.PermissionCheckingType
import com.brabefen.luna.ui.common.ProductImage
import com.brabefen.luna.ui.common.ReSkinnedWebViewActivity
import com.brabefen.luna.ui.setup.DeviceInstallationWebviewActivity
import com.brabefen.luna.utils.InstallInstructionsType
import com.brabefen.luna.utils.LunaIntents
import com.brabefen.luna.utils.toAnnotatedString
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Takes all data and actions from its caller and keeps only the permission state itself. The title
 * shows "scanning" only when both isLoading and isInitializedData are true. For example,
 * isLoading=true with isInitializedData=false still shows the set-up title.
 */
@Composable
@ExperimentalPermissionsApi
fun LockSetupReskinnedContent(
    isLoading: Boolean,
    isInitializedData: Boolean,
    brandedImageUrl: String?,
    brandedImageRes: Int?,
    loadingContent: Int?,
    content: AnnotatedString,
    primaryButtonText: Int?,
    secondaryButtonText: Int?,
    onNavigateBack: () -> Unit,
    onBeginSetup: () -> Unit,
    onViewInstruction: () -> Unit
) {
    // While true and permission is not yet granted, PermissionChecking stays in the composition.
    // Dismissing the prompt sets this to false, which removes the prompt until the primary button
    // sets it back to true.
    var scanEnabled by remember { mutableStateOf(true) }
    // Despite its name, this only becomes true through onGranted, so it means "Bluetooth
    // permission granted". It decides whether the primary button starts setup or asks again. As
    // remembered state, it resets if this composable leaves the composition.
    var permissionDialogShown by remember { mutableStateOf(false) }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            PelneTroTopBar(
                title = if (!isLoading || !isInitializedData) {
                    stringResource(R.string.all_set_up_device)
                } else {
                    stringResource(R.string.all_scanning_for_device)
                },
                navIcon = if (!isLoading) {
                    Icons.XMARK.resId
                } else {
                    null
                },
                onNavClick = onNavigateBack
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier.padding(paddingValues),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // weight(1f) gives the scrolling area all the height left over, which keeps the
                // button dock fixed at the bottom below long text.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    ProductImage(
                        imageUrl = brandedImageUrl,
                        imageResId = brandedImageRes
                    )

                    if (isLoading) {
                        PelneTroVerticalSpacer20()

                        // If loadingContent is null, only the spacer is drawn during loading and
                        // no spinner appears.
                        loadingContent?.let {
                            PelneTroProgressSpinner(text = stringResource(id = loadingContent))
                        }
                    } else {
                        PelneTroVerticalSpacer16()

                        PelneTroParagraphMediumText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = MainTheme.dimens.spacing16),
                            text = content
                        )
                    }
                }

                // The permission prompt and both buttons exist only when not loading, so no clicks
                // are possible during a scan.
                if (!isLoading) {
                    // Once permission is granted, or after a dismissal, the prompt leaves the
                    // composition. It returns only when a primary click sets scanEnabled to true
                    // again.
                    if (!permissionDialogShown && scanEnabled) {
                        PermissionChecking(
                            permissionType = PermissionCheckingType.Bluetooth,
                            onGranted = { permissionDialogShown = true },
                            onDismiss = { scanEnabled = false }
                        )
                    }
                    PelneTroButtonDock(
                        buttons = {
                            primaryButtonText?.let {
                                // The label is resolved during composition because stringResource
                                // cannot be called inside the onClick lambda. The same text is
                                // passed to analytics as the button name.
                                val onClickText = stringResource(id = primaryButtonText)
                                PelneTroPrimaryButton(
                                    text = onClickText,
                                    onClick = {
                                        if (permissionDialogShown) {
                                            // A click is logged only on the granted path. A click
                                            // that only re-opens the permission prompt sends no
                                            // analytics.
                                            logBeginSetupButtonClick(
                                                eventId = EventId.BEGIN_SETUP_BEGIN_SETUP_CLICK,
                                                buttonText = onClickText
                                            )
                                            onBeginSetup()
                                        } else {
                                            scanEnabled = true
                                        }
                                    }
                                )
                            }

                            PelneTroVerticalSpacer12()

                            secondaryButtonText?.let {
                                // The button name sent to analytics is always the fixed get-help
                                // string, whatever label secondaryButtonText shows.
                                val getHelpText = stringResource(id = R.string.all_get_help)
                                PelneTroTertiaryButton(
                                    text = stringResource(id = secondaryButtonText),
                                    onClick = {
                                        logBeginSetupButtonClick(
                                            eventId = EventId.BEGIN_SETUP_GET_HELP_CLICK,
                                            buttonText = getHelpText
                                        )
                                        onViewInstruction()
                                    }
                                )
                            }
                        }
                    )
                }
            }
        }
    )
}

/**
 * Connects the view model to the UI. It turns state into screen content, sends one-time events to
 * the caller's navigation callbacks, and owns the quit-dialog flag that the close icon, the error
 * screens and the alert all share.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun LockSetupReskinnedScreen(
    viewModel: LockSetupReskinnedViewModel,
    onStartRegistration: (LockSetupReskinnedEvent.StartRegistrationFlow) -> Unit,
    onStartResetLockFlow: (Intent) -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, so no state updates or events are
    // handled in the background.
    val state by viewModel.viewState.collectAsStateWithLifecycle()
    var quitDialogShown by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Null or blank server content falls back to the built-in intro resource. For example, content
    // "" skips the HTML parse and shows smartlock_setup_intro_v2. Other values are parsed as HTML
    // in legacy mode and converted to AnnotatedString.
    val parsedContent = state.content?.takeIf { it.isNotBlank() }?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toAnnotatedString() }
        ?: SpannedString.valueOf(stringResource(id = R.string.smartlock_setup_intro_v2)).toAnnotatedString()

    // The explicit Unit makes the lambda type () -> Unit, matching the click parameters it is
    // passed to.
    val onClearStack = {
        context.startActivity(LunaIntents.clearActivityStackToKeychainIntent(context))
        Unit
    }

    val onOpenHelp = {
        context.startActivity(
            ReSkinnedWebViewActivity.createIntent(
                context = context,
                url = state.getHelpUrl
            )
        )
        Unit
    }
    // Devices flagged for module instructions open the installation web view, built from the
    // device and host identifiers in state. All others fall back to the generic help page.
    val onViewInstruction = {
        if (state.shouldShowModuleInstruction) {
            context.startActivity(
                DeviceInstallationWebviewActivity.createIntent(
                    context,
                    state.universalDeviceId,
                    state.serialNumber,
                    state.hostHardwareId,
                    230,
                    InstallInstructionsType.UnityModuleInstallInstructions
                )
            )
        } else {
            onOpenHelp()
        }
        Unit
    }

    BackHandler { }
    // Runs again whenever state.event changes. resetEventState is called after every run, even for
    // the no-op branch, so a handled event is not sent twice on a later recomposition.
    LaunchedEffect(key1 = state.event) {
        when (val event = state.event) {
            is LockSetupReskinnedEvent.StartRegistrationFlow -> {
                // Closes the loading-page timing that onBeginSetup opened with logEventPageStart,
                // before leaving the screen.
                SetupDevicesFlowAnalytic.logEventPageDuration(
                    page = PageTracking.LOADING_PAGE,
                    eventId = EventId.SCANNING_FOR_DEVICE_LOADING_PAGE_DURATION
                )
                onStartRegistration(event)
            }
            is LockSetupReskinnedEvent.StartResetLockFlow -> {
                SetupDevicesFlowAnalytic.logEventPageDuration(
                    page = PageTracking.LOADING_PAGE,
                    eventId = EventId.SCANNING_FOR_DEVICE_LOADING_PAGE_DURATION
                )
                // The list is wrapped in an ArrayList so it fits an Intent extra type. The caller
                // receives the intent with the "lock_list" and "lock_serialNumber" extras and
                // decides how to launch it.
                val intent = Intent()
                intent.putExtra("lock_list", ArrayList(event.scannedLockHadOwner))
                intent.putExtra("lock_serialNumber", event.serialNumber)
                onStartResetLockFlow(intent)
            }
            else -> {
                // no-op
            }
        }
        viewModel.resetEventState()
    }

    // Each resume logs a page start with the plain text of the shown content, and each pause logs
    // its duration. This gives one start/duration pair for every period the screen is in the
    // foreground.
    DisposableEffectWithLifecycle(onResume = {
        logBeginSetupPageStart(parsedContent.text)
    }, onPause = {
        logBeginSetupPageDuration()
    })

    MainTheme {
        Surface(modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding()) {
            // Children of the Box are drawn in order, so the error screens cover the content and
            // the quit alert, drawn last, covers everything.
            Box(contentAlignment = Alignment.TopStart) {
                // The close icon logs a quit click tagged with the current device's serial number
                // and name, then shows the quit dialog. Begin Setup logs the loading-page start
                // before asking the view model to begin setup.
                LockSetupReskinnedContent(
                    isLoading = state.isLoading,
                    isInitializedData = state.isInitializedData,
                    brandedImageUrl = state.brandedImageUrl,
                    brandedImageRes = state.brandedImageRes,
                    loadingContent = state.loadingContent,
                    content = parsedContent,
                    primaryButtonText = state.primaryButtonText,
                    secondaryButtonText = state.secondaryButtonText,
                    onNavigateBack = {
                        val pageValue = PageTracking.BEGIN_SETUP_PAGE.value
                        val model = EventTrackingModel(EventId.BEGIN_SETUP_QUIT_CLICK)
                        model.serialNumber = SetupDevicesFlowAnalytic.getDeviceInfo()?.serialNumber
                        model.deviceName = SetupDevicesFlowAnalytic.getDeviceInfo()?.deviceName
                        model.flowIdTracking = true
                        model.scenario = SCENARIO.LOCK_SET_UP.value
                        SetupDevicesFlowAnalytic.logSetupMetric(pageValue, model)
                        quitDialogShown = true
                    },
                    onBeginSetup = {
                        val model = SetupDevicesFlowAnalytic.generateEventDataPageStart(
                            eventId = EventId.SCANNING_FOR_DEVICE_LOADING_PAGE,
                        ).apply {
                            // Marks the loading page as scanning for a device, so the page-start
                            // event records why the screen is loading.
                            statusContent = STATUS_LOADING.SCANNING_FOR_DEVICE.value
                        }
                        SetupDevicesFlowAnalytic.logEventPageStart(
                            PageTracking.LOADING_PAGE,
                            model
                        )
                        viewModel.beginSetup()
                    },
                    onViewInstruction = onViewInstruction
                )

                // All three error screens are always composed, and showContent selects which one
                // is visible by error subtype. This one offers a retry through tryAgain.
                ErrorScreen(showBack = false, showClose = true, 
                    showContent = state.error is LockSetupReskinnedError.CommonError,
                    title = stringResource(R.string.add_comment_alert_no_text_title),
                    message = state.error?.errorContent?.let {
                        // If the error has no errorContent resource, the message becomes an empty
                        // string rather than a missing value.
                        stringResource(id = it)
                    } ?: "",
                    primaryText = stringResource(id = R.string.try_again),
                    onPrimaryClick = { viewModel.tryAgain() },
                    onCloseClick = {
                        quitDialogShown = true
                    }
                )

                // For UniversalError there is no retry. The primary action returns to the keychain
                // by clearing the activity stack.
                ErrorScreen(showBack = false, showClose = true, 
                    showContent = state.error is LockSetupReskinnedError.UniversalError,
                    title = stringResource(R.string.add_comment_alert_no_text_title),
                    message = stringResource(R.string.all_unknown_error),
                    primaryText = stringResource(id = R.string.all_back_to_homepage),
                    onPrimaryClick = onClearStack,
                    onCloseClick = {
                        quitDialogShown = true
                    }
                )

                // For ServerError, both the back arrow and the tertiary button open the help page,
                // while the primary button retries.
                ErrorScreen(showBack = true, showClose = true, 
                    showContent = state.error is LockSetupReskinnedError.ServerError,
                    modifier = Modifier.systemBarsPadding(),
                    title = stringResource(R.string.add_comment_alert_no_text_title),
                    message = stringResource(R.string.server_error_content),
                    tertiaryText = stringResource(R.string.get_help),
                    onTertiaryClick = onOpenHelp,
                    primaryText = stringResource(R.string.try_again),
                    onBackClick = onOpenHelp,
                    onPrimaryClick = { viewModel.tryAgain() },
                    onCloseClick = {
                        quitDialogShown = true
                    }
                )

                // Cancel only hides the dialog. Quit clears the activity stack through the same
                // path as the home button.
                if (quitDialogShown) {
                    PelneTroAlert(
                        title = stringResource(R.string.quit_setup),
                        text = stringResource(R.string.quit_setup_lock_content),
                        firstButtonText = stringResource(R.string.all_cancel),
                        secondButtonText = stringResource(R.string.all_quit),
                        onFirstButtonClick = {
                            quitDialogShown = false
                        },
                        onSecondButtonClick = onClearStack
                    )
                }
            }
        }
    }
}

/**
 * Every button click from this file is logged under BEGIN_SETUP_PAGE. Only the event id and the
 * label change.
 */
private fun logBeginSetupButtonClick(eventId: EventId, buttonText: String) {
    SetupDevicesFlowAnalytic.logEventButtonClicked(
        page = PageTracking.BEGIN_SETUP_PAGE,
        eventId = eventId,
        buttonName = buttonText,
    )
}

/**
 * The parameter carries the displayed description text, which is attached to the page-start event.
 */
private fun logBeginSetupPageStart(priorEventData: String) {
    val model = SetupDevicesFlowAnalytic.generateEventDataPageStart(
        eventId = EventId.BEGIN_SETUP_PAGE,
    ).apply {
        // This sets the field on the model returned by generateEventDataPageStart, before it is
        // logged.
        descriptionText = priorEventData
    }
    SetupDevicesFlowAnalytic.logEventPageStart(
        PageTracking.BEGIN_SETUP_PAGE,
        model
    )
}

/**
 * Pairs with logBeginSetupPageStart: it is called on pause to close the timing opened on resume.
 */
private fun logBeginSetupPageDuration() {
    SetupDevicesFlowAnalytic.logEventPageDuration(
        page = PageTracking.BEGIN_SETUP_PAGE,
        eventId = EventId.BEGIN_SETUP_PAGE_DURATION
    )
}
