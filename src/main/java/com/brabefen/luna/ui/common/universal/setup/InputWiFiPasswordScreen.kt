/*
 * Draws the Wi-Fi password step of universal setup: a top bar with back and help, a tip naming the
 * fixed network, one password field, and a docked Connect button. The password lives only in local
 * state and leaves the screen only as onConnect's argument when Connect is tapped. The caller owns
 * every other state: the progress flag, the failure flag and the progress text. Each recomposition
 * reads them as given, so the caller must clear isWiFiConnectFail itself.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroPasswordInputWithHint
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

/**
 * Asks for the password of the Wi-Fi network lockedSSID, which the user cannot change here. Connect
 * hands the typed password to onConnect; while isInProgress the button is off and a spinner shows
 * networkNameHint, the progress text. isWiFiConnectFail marks the password field as wrong.
 */
@Composable
fun InputWiFiPasswordScreen(
    isInProgress: Boolean,
    lockedSSID: String,
    networkNameHint: String,
    isWiFiConnectFail: Boolean,
    onHelp: () -> Unit,
    onConnect: (String) -> Unit,
    onBackNavigate: () -> Unit
) {
    // Held with remember, so the typed password is lost if the composition is recreated.
    val password = remember { mutableStateOf("") }

    // The spinner is placed inside MainTheme but outside the Surface and the Scaffold, so it is
    // not laid out within the screen's content.
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            // innerPadding is applied to the ConstraintLayout, so the content and the dock start
            // below the top bar.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.universal_setup_wifi_title),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBackNavigate,
                        actionIcon = Icons.QUESTION_MARK_CIRCLE.resId,
                        onActionClick = onHelp
                    )
                }
            ) { innerPadding ->
                ConstraintLayout(modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()) {
                    // The column is linked only by its top, and the dock by its bottom and both
                    // sides.
                    val (contentRef, buttonRef) = createRefs()
                    Column(
                        modifier = Modifier
                            .padding(start = dimens().spacing16, top = dimens().spacing28, end = dimens().spacing16)
                            .constrainAs(contentRef) {
                                top.linkTo(parent.top)
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // lockedSSID reaches the screen only as the format argument of this tip.
                        // No field lets the network name be edited.
                        PelneTroParagraphMediumText(
                            text = stringResource(id = R.string.universal_input_wifi_password_screen_tip, lockedSSID)
                        )

                        // Every keystroke is written into password, and the field shows that state
                        // back. While isInProgress is true, enabled is false and the text stays
                        // frozen. isError only styles the field.
                        PelneTroPasswordInputWithHint(
                            containerModifier = Modifier.padding(top = dimens().spacing24),
                            value = password.value,
                            onValueChange = { password.value = it },
                            enabled = !isInProgress,
                            label = stringResource(id = R.string.wifi_password),
                            isError = isWiFiConnectFail,
                            hint = stringResource(id = R.string.universal_input_wifi_password_screen_edit_hint)
                        )
                    }

                    PelneTroButtonDock(
                        modifier = Modifier.constrainAs(buttonRef) {
                            // Linking the bottom pins the dock to the bottom of the padded area.
                            bottom.linkTo(parent.bottom)
                            // Linking both the start and the end centres the dock between the
                            // parent's edges.
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                    ) {
                        // The click lambda reads password.value at tap time, so the latest text is
                        // sent. An empty password is passed on unchanged.
                        PelneTroPrimaryButton(
                            text = stringResource(id = R.string.connect),
                            enabled = !isInProgress,
                            onClick = { onConnect(password.value) }
                        )
                    }
                }
            }
        }

        // While connecting, the field and the button are also disabled, so the spinner is not the
        // only thing that blocks input.
        if (isInProgress) {
            PelneTroProgressSpinnerModal(text = networkNameHint)
        }
    }
}
