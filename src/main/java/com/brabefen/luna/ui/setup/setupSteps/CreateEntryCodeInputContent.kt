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
    private val houseId: String,
    private val controller: NavHostController,
    private val setupTitle: MutableIntState,
    private val inputScreenBodyMessage: MutableIntState,
    private val pinState: MutableState<String>,
    private val maxPinLength:MutableIntState
) {

    /**
     * The pin handler is remembered, so the screen keeps the same instance across recompositions.
     * The back-stack action is built anew on each one. The maximum length is read from state, so a
     * change to it recomposes the input screen.
     */
    @Composable
    fun renderInput(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        CreateEntryCodeInputScreen(
            houseId = houseId,
            title = setupTitle.intValue,
            body = inputScreenBodyMessage.intValue,
            pin = pinState.value,
            maxLength = maxPinLength.intValue,
            controller = controller,
            entryCodeViewModel = activity.getEntryCodeViewModel(),
            infoDialogButtonClickEvent = PopBackStackAction(controller),
            onPinChanged = remember { PinInputChangeHandler(pinState) }
        )
    }
}
