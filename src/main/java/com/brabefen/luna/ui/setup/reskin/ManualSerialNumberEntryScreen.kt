/*
 * Renders the Compose screen where a user types a device serial number during setup, and reports
 * each user action to SetupDevicesFlowAnalytic. The text lives in a MutableState owned by the
 * caller, so the caller can read or preset it. Input is uppercased on every change, and the field
 * gets a whitespace filter. Continue is enabled only at exactly 10 characters. Every button logs
 * an EventTrackingModel under the ENTER_SERIAL_NUMBER_PAGE page value before it calls its
 * callback. Separately, a lifecycle effect logs page exposure when the screen is created and page
 * duration when it is destroyed.
 */
package com.brabefen.luna.ui.setup.reskin

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.setupDevicesEvent.SetupDevicesFlowAnalytic
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventId
import com.brabefen.luna.analytics.setupDevicesEvent.model.EventTrackingModel
import com.brabefen.luna.analytics.setupDevicesEvent.model.PageTracking
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.inputField.DisallowPatternFilter
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

/**
 * Holds no state of its own: the serial number sits in the MutableState passed to MainScreen, and
 * the logging helpers build a fresh EventTrackingModel on each call.
 */
object ManualSerialNumberEntryScreen {

    /**
     * Composable function of the main screen for entering a Serial Number
     *
     * @param[serialNumberInputTextState] an input text state to be observed
     * @param[onBackClicked] action when clicked to go back
     * @param[onContinueClicked] action when clicked to continue
     * @param[onHelpClicked] action when help button is clicked
     * @param[onHelpMeFindQRCodeButtonClick] action when the product selector button is clicked
     * @param[onQuitClicked] action when clicked to quit
     * @param[showSelectorButton] whether the product selector button is shown
     */
    @Composable
    fun MainScreen(
        serialNumberInputTextState: MutableState<String>,
        onBackClicked: () -> Unit = {},
        onContinueClicked: (serialNumber: String) -> Unit,
        onHelpClicked: () -> Unit,
        onHelpMeFindQRCodeButtonClick: () -> Unit,
        onQuitClicked: () -> Unit,
        showSelectorButton: Boolean = true
    ) {

        // The top bar's nav icon and the system back handler share this lambda, so both paths log
        // the back-click event before onBackClicked runs.
        val onBackPressed = {
            logBackClickEvent()
            onBackClicked()
        }

        BackHandler(onBack = onBackPressed)
        // The exposure helper is passed as onCreate and the duration helper as onDestroy, which
        // pairs the startPage event with the durationTracking event for one visit to the screen.
        DisposableEffectWithLifecycle(
            onCreate = ::logEventsPageExposure,
            onDestroy = ::logEventsPageDuration
        )

        MainTheme {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.manual_serial_number_entry_title),
                        onNavClick = onBackPressed,
                        navIcon = Icons.ARROW_LEFT.resId,
                        actionIcon = Icons.XMARK.resId,
                        onActionClick = {
                            val trackingModel = EventTrackingModel(EventId.ENTER_SERIAL_NUMBER_QUIT_CLICK)
                            trackingModel.apply {
                                // The quit event sets only flowIdTracking, with no buttonName,
                                // unlike the three dock buttons.
                                flowIdTracking = true
                            }
                            SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.ENTER_SERIAL_NUMBER_PAGE.value, trackingModel)
                            onQuitClicked()
                        }
                    )
                },
                content = { paddingValues ->

                    ConstraintLayout(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxHeight()
                    ) {
                        // Only the button dock is pinned to the parent's bottom; the spacer,
                        // instructions, second spacer and input each link their top to the
                        // previous element's bottom, forming a chain down from the top.
                        val (topSpacer, instructions, topVerticalSpacer, input, buttons) = createRefs()

                        Spacer(Modifier
                            .constrainAs(topSpacer) {
                                top.linkTo(parent.top)
                            }
                            .height(dimens().spacing28))

                        PelneTroParagraphMediumText(
                            modifier = Modifier
                                .constrainAs(instructions) {
                                    top.linkTo(topSpacer.bottom)
                                }
                                .fillMaxWidth()
                                .padding(
                                    start = dimens().spacing16,
                                    end = dimens().spacing16
                                ),
                            text = stringResource(id = R.string.manual_serial_number_entry_instructions)
                        )

                        Spacer(Modifier
                            .constrainAs(topVerticalSpacer) {
                                top.linkTo(instructions.bottom)
                            }
                            .height(dimens().spacing16))

                        // This delegates to the caller's state, so edits here are written straight
                        // into serialNumberInputTextState. Because remember has no keys, the
                        // object captured on the first composition is kept, and a different
                        // MutableState passed on a later recomposition is not used.
                        var serialNumber by remember { serialNumberInputTextState }

                        // Each change is stored uppercased, so typing "ab12cd" stores "AB12CD".
                        // The field receives a regex matching any whitespace character, wrapped in
                        // DisallowPatternFilter. The clear icon appears only when the text is
                        // non-empty, and its action resets the state to an empty string.
                        PelneTroInputField(
                            modifier = Modifier
                                .constrainAs(input) {
                                    top.linkTo(topVerticalSpacer.bottom)
                                }
                                .padding(
                                    start = dimens().spacing16,
                                    end = dimens().spacing16
                                ),
                            value = serialNumber,
                            options = KeyboardOptions(
                                capitalization = KeyboardCapitalization.Characters,
                                autoCorrect = false,
                                keyboardType = KeyboardType.Ascii
                            ),
                            label = stringResource(R.string.manual_serial_number_entry_hint),
                            onValueChange = { serialNumber = it.uppercase() },
                            trailingIcon = if (serialNumber.isNotEmpty()) Icons.XMARK_CIRCLE_FILLED else null,
                            trailingAction = { serialNumber = "" },
                            filters = mutableListOf(DisallowPatternFilter(Regex("""[\s]"""))),
                        )

                        // Each title is resolved once here and used both as the visible button
                        // text and as the analytics buttonName, so the logged name always matches
                        // the localized label on screen.
                        val continueButtonTitle: String = stringResource(R.string.manual_serial_number_entry_continue_button)
                        val useProductSelectorButtonTitle: String = stringResource(R.string.manual_serial_number_entry_selector_button)
                        val helpFindSerialNumberButtonTitle: String = stringResource(R.string.manual_serial_number_entry_help_find_serial_number)

                        PelneTroButtonDock(
                            modifier = Modifier
                                .constrainAs(buttons) {
                                    bottom.linkTo(parent.bottom)
                                }
                                .fillMaxWidth()
                        ) {
                            // Enabled only when the stored text has exactly 10 characters:
                            // "AB12345678" enables the button, while 9 or 11 characters leave it
                            // disabled. Length is counted after uppercasing.
                            PelneTroPrimaryButton(
                                text = continueButtonTitle,
                                enabled = serialNumber.length == 10,
                                onClick = {
                                    val trackingModel = EventTrackingModel(EventId.ENTER_SERIAL_NUMBER_CONTINUE_CLICK)
                                    trackingModel.apply {
                                        flowIdTracking = true
                                        buttonName = continueButtonTitle
                                        // Only the continue event carries the typed serial number;
                                        // every other event omits it.
                                        serialNumberInput = serialNumber
                                    }
                                    SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.ENTER_SERIAL_NUMBER_PAGE.value, trackingModel)
                                    onContinueClicked(serialNumber)
                                }
                            )

                            // showSelectorButton defaults to true. When it is false, both this
                            // spacer and the secondary button are left out, so a single 12 spacer
                            // separates the primary and tertiary buttons.
                            if (showSelectorButton) {
                                PelneTroVerticalSpacer12()

                                // This secondary button, labelled with the product-selector title,
                                // calls onHelpMeFindQRCodeButtonClick after logging
                                // USE_PRODUCT_SELECTOR_CLICK.
                                PelneTroSecondaryButton(text = useProductSelectorButtonTitle, onClick = {
                                    val trackingModel =
                                        EventTrackingModel(EventId.ENTER_SERIAL_NUMBER_USE_PRODUCT_SELECTOR_CLICK)
                                    trackingModel.apply {
                                        flowIdTracking = true
                                        buttonName = useProductSelectorButtonTitle
                                    }
                                    SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.ENTER_SERIAL_NUMBER_PAGE.value, trackingModel)
                                    onHelpMeFindQRCodeButtonClick()
                                })
                            }

                            // This spacer is always composed, whether or not the selector button
                            // is shown.
                            PelneTroVerticalSpacer12()

                            // Logs HELP_ME_FIND_SN_CLICK with the help title as buttonName, then
                            // calls onHelpClicked.
                            PelneTroTertiaryButton(text = helpFindSerialNumberButtonTitle, onClick = {
                                val trackingModel =
                                    EventTrackingModel(EventId.ENTER_SERIAL_NUMBER_HELP_ME_FIND_SN_CLICK)
                                trackingModel.apply {
                                    flowIdTracking = true
                                    buttonName = helpFindSerialNumberButtonTitle
                                }
                                SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.ENTER_SERIAL_NUMBER_PAGE.value, trackingModel)
                                onHelpClicked()
                            })
                        }
                    }
                }
            )
        }
    }

    /**
     * Called from onBackPressed, so it runs for both the nav icon and system back, and always
     * before the caller's onBackClicked.
     */
    fun logBackClickEvent() {
        val trackingModel = EventTrackingModel(EventId.ENTER_SERIAL_NUMBER_BACK_CLICK)
        // apply mutates the model in place, so its discarded return value does not matter; the
        // same pattern is used in the other helpers.
        trackingModel.apply {
            flowIdTracking = true
        }
        SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.ENTER_SERIAL_NUMBER_PAGE.value, trackingModel)
    }

    /**
     * Sets startPage in addition to flowIdTracking; no other event in this screen sets startPage.
     */
    fun logEventsPageExposure() {
        val trackingModel = EventTrackingModel(EventId.ENTER_SERIAL_NUMBER_PAGE)
        trackingModel.apply {
            startPage = true
            flowIdTracking = true
        }
        SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.ENTER_SERIAL_NUMBER_PAGE.value, trackingModel)
    }

    /**
     * Sets durationTracking; no other event here does, so this is the only event logged with that
     * flag for the page.
     */
    fun logEventsPageDuration() {
        val trackingModel = EventTrackingModel(EventId.ENTER_SERIAL_NUMBER_PAGE_DURATION)
        trackingModel.apply {
            flowIdTracking = true
            durationTracking = true
        }
        SetupDevicesFlowAnalytic.logSetupMetric(PageTracking.ENTER_SERIAL_NUMBER_PAGE.value, trackingModel)
    }
}
