/*
 * Compose screen that asks for a Wi-Fi network name during setup and hands the typed text to the
 * caller. The name lives in local remembered state, and the continue button forwards it through
 * onContinue only once it is non-empty. The top bar's back and close icons, and the quit dialog's
 * buttons, only call caller-supplied callbacks. The dialog's visibility comes entirely from
 * showQuitDialog, so the screen keeps no navigation state of its own. The text field asks for
 * focus when the screen first enters composition.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroNameInputWithHint
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.dialog.PelneTroAlertDialog
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

/**
 * The default title is read from a string resource during composition, and a null title is shown
 * as an empty top-bar title.
 */
@Composable
fun InputWiFiNameScreen(
    title: String? = stringResource(id = R.string.universal_setup_wifi_title),
    handleBack: () -> Unit,
    handleQuit: () -> Unit,
    onContinue: (String) -> Unit,
    showQuitDialog: Boolean,
    onQuitCancel: () -> Unit = {},
    onQuitConfirm: () -> Unit = {}
) {
    // Starts empty, so the continue button is disabled until the user types. Plain remember keeps
    // the value across recompositions but not across a recreated activity.
    val wifiName = remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    // Mirrors the field's focus as reported by onFocusChanged, so the trailing icon can choose
    // between clearing the text and focusing the field.
    val isFocused = remember { mutableStateOf(false) }

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = title ?: "",
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = handleBack,
                        actionIcon = Icons.XMARK.resId,
                        onActionClick = handleQuit
                    )
                }
            ) { innerPadding ->
                ConstraintLayout(modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()) {
                    // The content column is pinned to the top of the layout and the button dock to
                    // the bottom, so the dock stays at the bottom whatever the column's height.
                    val (contentRef, buttonRef) = createRefs()
                    val topPadding = dimens().spacing28
                    Column(
                        modifier = Modifier
                            .padding(start = dimens().spacing16, top = topPadding, end = dimens().spacing16)
                            .constrainAs(contentRef) {
                                top.linkTo(parent.top)
                            },
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        PelneTroParagraphMediumText(text = stringResource(id = R.string.universal_setup_wifi_name_hint))

                        PelneTroNameInputWithHint(
                            modifier = Modifier
                                .focusRequester(focusRequester)
                                .padding(top = dimens().spacing24)
                                .onFocusChanged { isFocused.value = it.isFocused },
                            value = wifiName.value,
                            onValueChange = {
                                wifiName.value = it
                            },
                            interactionSource = interactionSource,
                            hint = "",
                            onIconClick = {
                                // Clears the text while focused, otherwise focuses the field
                                if (isFocused.value) {
                                    // Focus stays in the field, and the empty value immediately
                                    // disables the continue button again.
                                    wifiName.value = ""
                                } else {
                                    // This works because the same field's modifier attaches
                                    // focusRequester, so the request reaches this input.
                                    focusRequester.requestFocus()
                                }
                            }
                        )

                        // Keyed on Unit, so it runs once when the column enters composition and
                        // not on later recompositions. It runs after the field has attached its
                        // focusRequester.
                        LaunchedEffect(Unit) {
                            focusRequester.requestFocus()
                        }
                    }

                    PelneTroButtonDock(
                        modifier = Modifier.constrainAs(buttonRef) {
                            bottom.linkTo(parent.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                    ) {
                        // Enabled whenever the text has at least one character, so a single space
                        // like " " enables it and is passed to onContinue unchanged.
                        PelneTroPrimaryButton(
                            text = stringResource(id = R.string.all_continue),
                            enabled = wifiName.value.isNotEmpty(),
                            onClick = {
                                onContinue(wifiName.value)
                            }
                        )
                    }
                }
            }
        }

        // Shown for as long as the caller keeps the flag true. Neither dialog button changes the
        // flag here, so hiding the dialog is up to onQuitCancel or onQuitConfirm in the caller.
        if (showQuitDialog) {
            PelneTroAlertDialog(
                title = stringResource(id = R.string.universal_setup_wifi_quit_dialog_title),
                text = stringResource(id = R.string.universal_setup_wifi_quit_dialog_content),
                leftButtonText = stringResource(id = R.string.cancel),
                rightButtonText = stringResource(id = R.string.quit),
                rightButtonAction = onQuitConfirm,
                leftButtonAction = onQuitCancel
            )
        }
    }
}
