/*
 * Renders the intro step of entry code setup by passing the current title, intro message and
 * product image state into the shared intro screen. The primary button is wired to an action that
 * asks the view model to generate a pin and then moves to the input route, and skip finishes the
 * setup. SetupDataLoader's observers fill these states, so this class only reads them.
 */
package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.common.universal.setup.entryCode.CreateEntryCodeIntroScreen

/**
 * The state holders are only read here, so updates reach this screen only if they are the same
 * instances the observers write to.
 */
internal class CreateEntryCodeIntroContent(
    private val activity: EntryCodeSetupActivity,
    private val deviceSerialNumber: String,
    private val setupTitle: MutableIntState,
    private val setupIntroMessage: MutableIntState,
    private val productImage: MutableState<String>,
    private val controller: NavHostController
) {

    /**
     * Reading the state values here makes this screen recompose whenever the loaders update them.
     * The primary button stays disabled until the view model has loaded the lock.
     */
    @Composable
    fun renderIntro(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {

        // New action objects are built on every recomposition. They hold only references, so a
        // fresh instance behaves the same as the previous one.
        CreateEntryCodeIntroScreen(
            deviceSerialNumber = deviceSerialNumber,
            titleRes = setupTitle.intValue,
            messageRes = setupIntroMessage.intValue,
            productImageUrl = productImage.value,
            onClickPrimary = NavigateToInputAction(activity, controller),
            onSkip = FinishSetupAction(activity),
            primaryEnabled = activity.entryCodeViewModel.isLockInitialized()
        )
    }
}
