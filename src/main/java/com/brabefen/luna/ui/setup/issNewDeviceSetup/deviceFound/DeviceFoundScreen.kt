/*
 * Renders the device-found step of a setup flow. The screen shows a product image, an optional
 * title, description and serial number, and one or two action buttons; while loading it shows only
 * a full-screen spinner. Callers supply the content and navigation callbacks, and the screen
 * reports analytics itself. Each tracking helper picks a page and an event from three inputs: the
 * lock-setup feature flag, the showInstallationOptional argument and the device type held by
 * SetupDevicesFlowAnalytic. With the flag on, it logs common event data through
 * logSetupMetricAllDevices; with it off, it uses the page, button and duration helpers.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.analytics.setupDevicesEvent.model.SCENARIO
import com.brabefen.luna.constants.Prefs
import com.brabefen.luna.constants.SetupResourceDeviceTypes
import com.brabefen.luna.model.intermediary.AppFeaturesModel
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.brabefen.luna.ui.common.ProductImage
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import java.util.Locale

/**
 * Composes either the loading spinner or the full screen, depending on isLoading. Title,
 * description and serial number are each shown only when present. Close, continue and
 * page-lifecycle analytics are wired here. The install and installed buttons log their own events
 * inside ActionButton.
 */
@Composable
fun DeviceFoundScreen(
    onCloseIcon: () -> Unit,
    serialNumber: String,
    productImage: String? = null,
    title: String? = null,
    description: String? = null,
    onContinueClicked: () -> Unit,
    onDeviceInstalledClick: () -> Unit,
    isLoading: Boolean,
    showInstallationOptional: Boolean
) {
    // Keyed on Unit, so the counter goes up once when the screen enters composition, not on each
    // recomposition. It runs even while isLoading is true.
    LaunchedEffect(key1 = Unit) {
        Prefs.increaseFlowIdLockEventTracking()
    }

    // remember keeps the same state object across recompositions. The continue handler sets it to
    // false just before calling onContinueClicked.
    val showContent = remember { mutableStateOf(true) }

    // Resolved during composition because stringResource is composable and cannot be called inside
    // the onNavClick lambda. The localized text becomes the button name in the close event.
    val closeText = stringResource(id = R.string.all_close)

    // Both handlers read showInstallationOptional at the moment they run. The start event also
    // carries the raw description, even if it is null or blank.
    DisposableEffectWithLifecycle(
        onStart = { trackPageStart(showInstallationOptional, description) },
        onStop = { trackPageDuration(showInstallationOptional) }
    )

    // While loading, neither the top bar nor the buttons exist, so no close or continue event can
    // be logged.
    if (isLoading.not()) {
        MainTheme {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.device_intro_screen_title),
                        navIcon = Icons.XMARK.resId,
                        onNavClick = {
                            trackCloseClick(showInstallationOptional, closeText)
                            onCloseIcon()
                         }
                    )
                }
            ) { paddingValues ->
                Column(
                    modifier = Modifier.padding(paddingValues),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    ProductImage(
                        imageUrl = productImage
                    )

                    // Only null hides the title. An empty title string is still composed, unlike
                    // the description and serial number, which are dropped when blank.
                    if (title != null) {
                        PelneTroHeaderSmallText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = MainTheme.dimens.spacing24)
                                .padding(horizontal = MainTheme.dimens.spacing16),
                            text = title,
                            textAlign = TextAlign.Start
                        )
                    }

                    // Blank text, either empty or whitespace-only, counts as absent. For example,
                    // "  " becomes null and no paragraph is drawn.
                    val descriptionText = description?.takeIf { it.isNotBlank() }
                    if (descriptionText != null) {
                        PelneTroParagraphMediumText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = MainTheme.dimens.spacing8)
                                .padding(horizontal = MainTheme.dimens.spacing16),
                            text = descriptionText,
                            textAlign = TextAlign.Start
                        )
                    }

                    // Blankness is checked here, but the displayed value is formatted from
                    // serialNumber itself. It is uppercased with Locale.ROOT so the result does
                    // not depend on the device language, for example "example_sn" becomes
                    // "EXAMPLE_SN".
                    val serialNumberText = serialNumber.takeIf { it.isNotBlank() }
                    if (serialNumberText != null) {
                        PelneTroParagraphMediumText(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = MainTheme.dimens.spacing8)
                                .padding(horizontal = MainTheme.dimens.spacing16),
                            text = stringResource(
                                id = R.string.wa_device_found_serial_number,
                                serialNumber.uppercase(Locale.ROOT)
                            ),
                            textAlign = TextAlign.Start
                        )
                    }

                    // The weighted spacer takes all leftover height, pushing the button dock to
                    // the bottom of the column.
                    Spacer(modifier = Modifier.weight(1f))

                    // Only the continue path is wrapped here to update showContent.
                    // onDeviceInstalledClick is passed through unchanged, and its analytics are
                    // logged inside ActionButton.
                    ActionButton(
                        showInstallationOptional,
                        onContinueClick = {
                            setBooleanState(showContent, false)
                            onContinueClicked()
                        },
                        onDeviceInstalledClick
                    )
                }
            }

            BackHandler {
            }
        }
    } else {
        // Loading state: a white full-size box with the spinner centered.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White),
            contentAlignment = Alignment.Center
        ) {
            PelneTroProgressSpinner(
                text = stringResource(id = R.string.loading)
            )
        }
    }
}

/**
 * The previews vary which optional fields are supplied. All of them use the two-button layout with
 * loading off.
 */
@Preview
@Composable
fun DeviceFoundScreenPreview() {
    DeviceFoundScreen(
        onCloseIcon = {},
        serialNumber = "EXAMPLE_SN",
        title = "Title",
        description = stringResource(id = R.string.device_found_default_text),
        onContinueClicked = {},
        productImage = null,
        onDeviceInstalledClick = { },
        isLoading = false,
        showInstallationOptional = true
    )
}

@Preview
@Composable
fun DeviceFoundScreenPreviewWithoutDescription() {
    DeviceFoundScreen(
        onCloseIcon = {},
        serialNumber = "EXAMPLE_SN",
        title = "Title",
        onContinueClicked = {},
        productImage = null,
        description = null,
        onDeviceInstalledClick = { },
        isLoading = false,
        showInstallationOptional = true
    )
}

/**
 * An empty serial number exercises the blank check, so no serial line is drawn.
 */
@Preview
@Composable
fun DeviceFoundScreenPreviewWithoutSN() {
    DeviceFoundScreen(
        onCloseIcon = {},
        serialNumber = "",
        title = "Title",
        description = stringResource(id = R.string.device_found_default_text),
        onContinueClicked = {},
        productImage = null,
        onDeviceInstalledClick = { },
        isLoading = false,
        showInstallationOptional = true
    )
}

/**
 * Shows the layout with neither a serial line nor a header, leaving only the image, description
 * and buttons.
 */
@Preview
@Composable
fun DeviceFoundScreenPreviewWithoutSNAndTitle() {
    DeviceFoundScreen(
        onCloseIcon = {},
        serialNumber = "",
        title = null,
        description = stringResource(id = R.string.device_found_default_text),
        onContinueClicked = {},
        productImage = null,
        onDeviceInstalledClick = { },
        isLoading = false,
        showInstallationOptional = true
    )
}

@Preview
@Composable
fun DeviceFoundScreenPreviewWithoutTitleAndDescription() {
    DeviceFoundScreen(
        onCloseIcon = {},
        serialNumber = "EXAMPLE_SN",
        description = null,
        title = null,
        onContinueClicked = {},
        productImage = null,
        onDeviceInstalledClick = { },
        isLoading = false,
        showInstallationOptional = true
    )
}

/**
 * With showInstallationOptional set, shows two buttons: the secondary one calls onContinueClick
 * and the primary one calls onDeviceInstalledClick. Both log to
 * DEVICE_FOUND_INSTALLATION_OPTIONAL_PAGE through logSetupMetricAllDevices without checking the
 * feature flag. Otherwise a single continue button is shown, and its logging is delegated to
 * trackContinueClick.
 */
@Composable
fun ActionButton(
    showInstallationOptional: Boolean,
    onContinueClick: () -> Unit,
    onDeviceInstalledClick: () -> Unit,
) {
    if (showInstallationOptional) {
        PelneTroButtonDock {
            val textButton = stringResource(id = R.string.install_device)
            PelneTroSecondaryButton(
                text = textButton,
                onClick = {
                    val page = PageTracking.DEVICE_FOUND_INSTALLATION_OPTIONAL_PAGE.value
                    val data = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                        EventId.DEVICE_FOUND_INSTALL_MY_DEVICE_CLICK
                    ).apply {
                        // The button name is the localized label, so the logged value changes with
                        // the app language.
                        buttonName = textButton
                    }
                    SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page, data)
                    onContinueClick()
                }
            )

            PelneTroVerticalSpacer16()

            // Resolved during composition so the same localized text serves as both the label and
            // the logged button name.
            val textButtonSecondary = stringResource(id = R.string.universal_setup_device_installed_button_text)
            PelneTroPrimaryButton(
                text = textButtonSecondary,
                onClick = {
                    val page = PageTracking.DEVICE_FOUND_INSTALLATION_OPTIONAL_PAGE.value
                    val data = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                        EventId.DEVICE_FOUND_CONNECT_WITH_YALE_HOME_CLICK
                    ).apply {
                        buttonName = textButtonSecondary
                    }
                    SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page, data)
                    onDeviceInstalledClick()
                }
            )
        }
    } else {
        PelneTroButtonDock {
            // Read once during composition and reused as the label and as the analytics button
            // name passed to trackContinueClick.
            val textButton = stringResource(id = R.string.all_continue)
            PelneTroPrimaryButton(
                text = textButton,
                onClick = {
                    trackContinueClick(textButton)
                    onContinueClick()
                }
            )
        }
    }
}

/**
 * Plain assignment. Composables that read state.value are recomposed after it changes.
 */
private fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Maps the flag, the optional mode and the device type to a page. For example, flag on, optional
 * off, device type BRIDGE gives DEVICE_FOUND_BRIDGE_PAGE. With the flag off, the result is
 * DEVICE_FOUND_PAGE whatever the device type.
 */
private fun getPageTracking(
    isEnabled: Boolean, showInstallationOptional: Boolean
): PageTracking {
    return when {
        isEnabled && showInstallationOptional -> PageTracking.DEVICE_FOUND_INSTALLATION_OPTIONAL_PAGE
        isEnabled -> {
            // If there is no device info, the safe call yields null, which falls to
            // DEVICE_FOUND_PAGE.
            when (SetupDevicesFlowAnalytic.getDeviceInfo()?.deviceType) {
                SetupResourceDeviceTypes.LOCK -> PageTracking.DEVICE_FOUND_INSTALLATION_MANDATORY_PAGE
                SetupResourceDeviceTypes.BRIDGE -> PageTracking.DEVICE_FOUND_BRIDGE_PAGE
                else -> PageTracking.DEVICE_FOUND_PAGE
            }
        }
        else -> {
            PageTracking.DEVICE_FOUND_PAGE
        }
    }
}

/**
 * Called only from the single-button branch, so showInstallationOptional is not consulted. With
 * the flag on, only LOCK and BRIDGE devices log; any other or missing device type logs nothing.
 * With the flag off, the button-click helper logs for every device type.
 */
private fun trackContinueClick(continueButtonText: String) {
    if (AppFeaturesModel.isLockSetupEntireFlowEnabled()) {
        when (SetupDevicesFlowAnalytic.getDeviceInfo()?.deviceType) {
            SetupResourceDeviceTypes.LOCK -> {
                val page = PageTracking.DEVICE_FOUND_INSTALLATION_MANDATORY_PAGE.value
                val data = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                    EventId.DEVICE_FOUND_BEGIN_SETUP_CLICK
                ).apply {
                    buttonName = continueButtonText
                }
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page, data)
            }
            SetupResourceDeviceTypes.BRIDGE -> {
                val page = PageTracking.DEVICE_FOUND_BRIDGE_PAGE.value
                val data = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(
                    EventId.DEVICE_FOUND_BRIDGE_CONTINUE_CLICK
                ).apply {
                    buttonName = continueButtonText
                }
                SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page, data)
            }
            else -> {
                // Do nothing
            }
        }
    } else {
        SetupDevicesFlowAnalytic.logEventButtonClicked(
            PageTracking.DEVICE_FOUND_PAGE, EventId.DEVICE_FOUND_PAGE_CLICK_CONTINUE, continueButtonText
        )
    }
}

/**
 * Page and event start as null. They stay null only when the flag is on, optional mode is off and
 * the device is neither LOCK nor BRIDGE, and in that case no close event is logged.
 */
private fun trackCloseClick(showInstallationOptional: Boolean, closeButtonText: String) {
    var pageTracking: PageTracking? = null
    var eventId: EventId? = null

    val isEnabled = AppFeaturesModel.isLockSetupEntireFlowEnabled()
    when {
        isEnabled && showInstallationOptional -> {
            pageTracking = PageTracking.DEVICE_FOUND_INSTALLATION_OPTIONAL_PAGE
            eventId = EventId.DEVICE_FOUND_INSTALLATION_OPTIONAL_QUIT_CLICK
        }
        isEnabled -> {
            when (SetupDevicesFlowAnalytic.getDeviceInfo()?.deviceType) {
                SetupResourceDeviceTypes.LOCK -> {
                    pageTracking = PageTracking.DEVICE_FOUND_INSTALLATION_MANDATORY_PAGE
                    eventId = EventId.DEVICE_FOUND_INSTALLATION_MANDA_QUIT_CLICK
                }
                SetupResourceDeviceTypes.BRIDGE -> {
                    pageTracking = PageTracking.DEVICE_FOUND_BRIDGE_PAGE
                    eventId = EventId.DEVICE_FOUND_BRIDGE_QUIT_CLICK
                }
                else -> {
                    // Do nothing
                }
            }
        }
        else -> {
            pageTracking = PageTracking.DEVICE_FOUND_PAGE
            eventId = EventId.DEVICE_SETUP_DEVICE_FOUND_PAGE_CLICK_CLOSE
        }
    }

    // The null check smart-casts both locals so they can be passed as non-null values below.
    if (pageTracking != null && eventId != null) {
        // The flag picks the logging API, not the event. The same page/event pair goes either into
        // common event data or to the button-click helper.
        if (isEnabled) {
            val page = pageTracking.value
            val data = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(eventId).apply {
                buttonName = closeButtonText
            }
            SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page, data)
        } else {
            SetupDevicesFlowAnalytic.logEventButtonClicked(pageTracking, eventId, closeButtonText)
        }
    }
}

/**
 * Unlike the start and close helpers, every branch here assigns an event, so a duration is always
 * logged. For example, flag on, optional off, an unknown device type gives
 * DEVICE_FOUND_PAGE_DURATION on DEVICE_FOUND_PAGE.
 */
private fun trackPageDuration(showInstallationOptional: Boolean) {
    var eventId: EventId? = null

    val isEnabled = AppFeaturesModel.isLockSetupEntireFlowEnabled()
    when {
        isEnabled && showInstallationOptional -> {
            eventId = EventId.DEVICE_FOUND_INSTALLATION_OPTIONAL_DURATION
        }
        isEnabled -> {
            when (SetupDevicesFlowAnalytic.getDeviceInfo()?.deviceType) {
                SetupResourceDeviceTypes.LOCK -> eventId = EventId.DEVICE_FOUND_INSTALLATION_MANDATORY_DURATION
                SetupResourceDeviceTypes.BRIDGE -> eventId = EventId.DEVICE_FOUND_BRIDGE_PAGE_DURATION
                else -> eventId = EventId.DEVICE_FOUND_PAGE_DURATION
            }
        }
        else -> eventId = EventId.DEVICE_FOUND_PAGE_DURATION
    }

    // getPageTracking repeats the same flag, mode and device-type branches, so the page lines up
    // with the duration event chosen above.
    val pageTracking = getPageTracking(isEnabled, showInstallationOptional)

    if (isEnabled) {
        val page = pageTracking.value
        val data = SetupDevicesFlowAnalytic.generateCommonEventDataForDeviceSetup(eventId).apply {
            // Sets the duration flag on the common event data. This distinguishes the record from
            // the click events that are built with the same generator.
            durationTracking = true
        }
        SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page, data)
    } else {
        SetupDevicesFlowAnalytic.logEventPageDuration(pageTracking, eventId)
    }
}

/**
 * Uses generateEventDataPageStart rather than the common event generator, and adds the
 * device-setup scenario and the caller's description. With the flag on and a device type other
 * than LOCK or BRIDGE, eventId stays null and nothing is logged.
 */
private fun trackPageStart(showInstallationOptional: Boolean, description: String?) {
    var pageTracking: PageTracking? = null
    var eventId: EventId? = null

    val isEnabled = AppFeaturesModel.isLockSetupEntireFlowEnabled()
    when {
        isEnabled && showInstallationOptional -> {
            pageTracking = PageTracking.DEVICE_FOUND_INSTALLATION_OPTIONAL_PAGE
            eventId = EventId.DEVICE_FOUND_INSTALLATION_OPTIONAL_PAGE
        }
        isEnabled -> {
            when (SetupDevicesFlowAnalytic.getDeviceInfo()?.deviceType) {
                SetupResourceDeviceTypes.LOCK -> {
                    pageTracking = PageTracking.DEVICE_FOUND_INSTALLATION_MANDATORY_PAGE
                    eventId = EventId.DEVICE_FOUND_INSTALLATION_MANDATORY_PAGE
                }
                SetupResourceDeviceTypes.BRIDGE -> {
                    pageTracking = PageTracking.DEVICE_FOUND_BRIDGE_PAGE
                    eventId = EventId.DEVICE_FOUND_BRIDGE_PAGE
                }
                else -> eventId = null
            }
        }
        else -> {
            pageTracking = PageTracking.DEVICE_FOUND_PAGE
            eventId = EventId.DEVICE_FOUND_PAGE
        }
    }

    if (pageTracking != null && eventId != null) {
        if (isEnabled) {
            val page = pageTracking.value
            val data = SetupDevicesFlowAnalytic.generateEventDataPageStart(eventId).apply {
                scenario = SCENARIO.DEVICE_SET_UP.value
                // The unfiltered description is sent, so a blank string that the screen hides is
                // still logged.
                descriptionText = description
            }
            SetupDevicesFlowAnalytic.logSetupMetricAllDevices(page, data)
        } else {
            // pageTracking can only be DEVICE_FOUND_PAGE when the flag is off, so passing the
            // constant gives the same page.
            SetupDevicesFlowAnalytic.logEventPageStart(PageTracking.DEVICE_FOUND_PAGE, eventId)
        }
    }
}
