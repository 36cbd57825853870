package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.common.universal.setup.entryCode.CreateEntryCodeInputScreen

internal class CreateEntryCodeInputContent(
    private val activity: EntryCodeSetupActivity,
    private val deviceSerialNumber: String,
    private val controller: NavHostController,
    private val setupTitle: MutableIntState,
    private val inputScreenBodyMessage: MutableIntState,
    private val pinState: MutableState<String>,
    private val inputScreenHint: MutableIntState
) {

    /**
     * The pin handler is remembered, so the screen keeps the same instance across recompositions;
     * it stores the code the user confirms, which the success step shows. The back-stack action is
     * built anew on each recomposition.
     */
    @Composable
    fun renderInput(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        CreateEntryCodeInputScreen(
            deviceSerialNumber = deviceSerialNumber,
            titleRes = setupTitle.intValue,
            secondMessageRes = inputScreenBodyMessage.intValue,
            entryCode = pinState.value,
            createHintRes = inputScreenHint.intValue,
            navController = controller,
            viewModel = activity.entryCodeViewModel,
            onNavigateBack = PopBackStackAction(controller),
            onClickPrimary = remember { PinInputChangeHandler(pinState) }
        )
    }
}
