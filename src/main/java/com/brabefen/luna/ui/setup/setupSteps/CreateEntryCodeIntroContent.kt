package com.brabefen.luna.ui.setup.setupSteps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.brabefen.luna.ui.common.universal.setup.entryCode.CreateEntryCodeIntroScreen

internal class CreateEntryCodeIntroContent(
    private val activity: EntryCodeSetupActivity,
    private val houseId: String,
    private val setupTitle: MutableIntState,
    private val setupIntroMessage: MutableIntState,
    private val productImage: MutableState<String>,
    private val controller: NavHostController
) {

    /**
     * Reading the state values here makes this screen recompose whenever the loaders update them.
     * The house id is the value given at construction; a later change to the activity's id does
     * not reach it.
     */
    @Composable
    fun renderIntro(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {

        CreateEntryCodeIntroScreen(
            houseId = houseId,
            title = setupTitle.intValue,
            description = setupIntroMessage.intValue,
            productImageUrl = productImage.value,
            claimButtonClickEvent = NavigateToInputAction(activity, controller),
            skipButtonClickEvent = FinishSetupAction(activity),
            isLockInitialized = activity.getEntryCodeViewModel().isLockInitialized()
        )
    }
}
