/*
 * Click handler for the can't-login button. It calls logEventButtonClicked on WELCOME_BACK with
 * the CANT_LOGIN button name and THIRD_PARTY scenario, then clears focus, then calls hideSheet
 * with the sheet state, coroutine scope and flag.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.third.party.ui

import com.brabefen.luna.onboard.login.ui.hideSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.brabefen.luna.analytics.registration.model.ButtonName
import com.brabefen.luna.analytics.registration.model.RegistrationEventId
import com.brabefen.luna.analytics.registration.model.RegistrationPageTracking
import com.brabefen.luna.analytics.registration.model.SCENARIO
import com.brabefen.luna.analytics.registration.model.logEventButtonClicked
import kotlinx.coroutines.CoroutineScope

class CantLoginClickAction(
    private val focusManager: FocusManager,
    private val sheetState: SheetState,
    private val scope: CoroutineScope,
    private val flag: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        RegistrationPageTracking.WELCOME_BACK.logEventButtonClicked(
            RegistrationEventId.WELCOME_BACK_PAGE_CLICK_CANT_LOGIN,
            ButtonName.CANT_LOGIN.value,
            SCENARIO.THIRD_PARTY.value
        )
        focusManager.clearFocus()
        sheetState.apply {
            // The apply receiver is the same sheetState that is also passed as the first argument.
            // The trailing callback is empty, so nothing extra runs through it.
            hideSheet(sheetState, scope, flag) {}
        }
    }
}
