/*
 * Starts the two data feeds that the setup screens depend on, each observed with the activity as
 * lifecycle owner. Device resources for the serial number flow through DeviceResourceResultHandler
 * into the product image state and the activity's device name. The entry code view state flows
 * through ViewStateObserver into the title and message resource states. Both handlers are wrapped
 * in ObserverFunctionAdapter before being registered.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Handles the setup data loading and initialization for EntryCodeSetupActivity.
 */
class SetupDataLoader(
    private val activity: EntryCodeSetupActivity,
    private val serialNumber: String,
    private val productImage: MutableState<String>,
    private val setupTitle: MutableIntState,
    private val codeSuccessTitle: MutableIntState,
    private val setupIntroMessage: MutableIntState,
    private val quitDialogTitle: MutableIntState,
    private val quitDialogContent: MutableIntState,
    private val inputScreenBodyMessage: MutableIntState,
    private val inputScreenHint: MutableIntState,
    private val codeSuccessMessage: MutableIntState,
    private val unknownErrorMessage: MutableIntState
) {
    /**
     * Each call registers two new observers, so calling it again makes each handler run more than
     * once per update. Because the activity is the lifecycle owner, updates are delivered only
     * while it is at least started, and the observers are removed when it is destroyed.
     */
    fun load() {
        // Load device resources for product image and device name
        activity.deviceResourceViewModel
            .getResourceBySerial(serialNumber)
            .observe(
                activity,
                ObserverFunctionAdapter(
                    DeviceResourceResultHandler(activity, productImage)
                )
            )

        // Setup view state observation
        activity.entryCodeViewModel.viewState.observe(
            activity,
            ObserverFunctionAdapter(
                ViewStateObserver(
                    activity = activity,
                    setupTitle = setupTitle,
                    codeSuccessTitle = codeSuccessTitle,
                    setupIntroMessage = setupIntroMessage,
                    quitDialogTitle = quitDialogTitle,
                    quitDialogContent = quitDialogContent,
                    inputScreenBodyMessage = inputScreenBodyMessage,
                    inputScreenHint = inputScreenHint,
                    codeSuccessMessage = codeSuccessMessage,
                    unknownErrorMessage = unknownErrorMessage
                )
            )
        )
    }
}
