/*
 * Builds a welcome-back screen inside a ConstraintLayout: a column with a message, a read-only
 * phone number and a password field, a two-button dock under that column, and a full-width button
 * pinned to the bottom. The phone number comes from uiState and the password text from
 * passwordState, and password edits go back through an updater built from passwordState. The
 * dock's top slot is built from passwordState, focusManager and onContinue, and its bottom slot
 * from focusManager, sheetState, coroutineScope and showSheet. As a ConstraintLayoutScope
 * extension, it can only be called from a ConstraintLayout content block.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.brabefen.luna.R
import com.brabefen.luna.onboard.common.SinglePasswordState
import com.brabefen.luna.onboard.third.party.vm.ThirdPartyWelcomeBackUiState
import com.pelnetro.design.composables.PelneTroInputField
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroPasswordInputField
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer28
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.CoroutineScope

/*
* Layout displays a brief message, a phone number field and a password field
* It also contains a double button dock and a tertiary button
* Tertiary button returns the user to the homepage
*/
@Composable
fun ConstraintLayoutScope.ThirdPartyWelcomeBackLayout(
    onLayoutChanged: () -> Unit,
    topOffset: Dp,
    bottomOffset: Dp,
    onBackToHome: () -> Unit,
    uiState: ThirdPartyWelcomeBackUiState,
    passwordState: SinglePasswordState,
    focusManager: FocusManager,
    onContinue: () -> Unit,
    sheetState: SheetState,
    coroutineScope: CoroutineScope,
    showSheet: MutableState<Boolean>
) {
    // The dock's top edge is positioned against the column's bottom, so the dock's place depends
    // on the column's measured height.
    val (info, continueButton, backToHome) = createRefs()
    // The constrainAs block adds no links, so the column has no explicit constraints of its own.
    Column(modifier = Modifier
        .padding(MainTheme.dimens.spacing16)
        .constrainAs(info) {
        }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        PelneTroParagraphMediumText(
            text = stringResource(R.string.setup_third_party_welcome_back_message),
        )
        PelneTroVerticalSpacer28()
        // An empty value, a no-op change handler and enabled = false make this field read-only, so
        // the phone number appears only as the hint.
        PelneTroInputField(
            value = "",
            onValueChange = {},
            enabled = false,
            hint = uiState.phoneNumber
        )
        PelneTroVerticalSpacer16()
        // Keying remember on passwordState keeps one updater across recompositions and builds a
        // new one only when a different state object is passed in.
        PelneTroPasswordInputField(
            value = passwordState.password,
            onValueChange = remember(passwordState) { PasswordUpdater(passwordState) },
            label = stringResource(R.string.setup_onboard_enter_password_placeholder)
        )
    }
    // Each slot constructs its content object and invokes it at once, with no remember, so a new
    // instance is made each time the slot recomposes.
    PelneTroDoubleButtonDock(
        modifier = Modifier.constrainAs(continueButton) {
            // topOffset is the gap between the column's bottom and the dock's top.
            top.linkTo(info.bottom, topOffset)
        },
        topButton = {
            ContinueButtonContent(
                passwordState = passwordState,
                focusManager = focusManager,
                onContinue = onContinue
            )()
        },
        botButton = {
            CantLoginButtonContent(
                focusManager = focusManager,
                sheetState = sheetState,
                scope = coroutineScope,
                flag = showSheet
            )()
        }
    )
    // The click action is remembered per onBackToHome instance.
    PelneTroTertiaryButton(modifier = Modifier
        .constrainAs(backToHome) {
            // Anchored to the parent's bottom with bottomOffset as margin, independent of the dock
            // above.
            bottom.linkTo(parent.bottom, bottomOffset)
        }
        .fillMaxWidth(),
        text = stringResource(R.string.setup_third_party_back_to_homepage),
        onClick = remember(onBackToHome) { BackToHomeClickAction(onBackToHome) })
}
