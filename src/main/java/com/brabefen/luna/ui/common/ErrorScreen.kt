/*
 * Builds a full-screen error layout: a top bar, a message and up to three optional action buttons,
 * shown either through an enter/exit animation or as a static surface. ErrorScreen turns nullable
 * labels into empty strings and nullable callbacks into no-op lambdas. It hands back/close
 * handling to ErrorTopBar and the body to ErrorScreenContent, then places both inside Container.
 * Container keeps a remembered transition state that flips whenever its animated flag changes, and
 * it calls onHidden once a flip it requested has settled.
 */
package com.brabefen.luna.ui.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.ui.animation.Transition
import com.pelnetro.design.theme.MainTheme

val ErrorSize = 232.dp

/**
 * Buttons appear only through the show flags; a null label or callback still leaves the button
 * shown, with an empty label or a no-op action. The annotated text goes to ErrorScreenContent as
 * message and the plain string as description.
 */
@Composable
fun ErrorScreen(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    annotatedMessage: AnnotatedString? = null,
    textAlign: TextAlign = TextAlign.Start,
    isVisible: Boolean = false,
    showContent: Boolean = false,
    showBack: Boolean,
    showClose: Boolean,
    showTertiary: Boolean = true,
    showSecondary: Boolean = false,
    showPrimary: Boolean = true,
    primaryText: String?="Default Text",
    tertiaryText: String?="Default Text",
    secondaryText: String?="Default Text",
    onBackClick: (() -> Unit)? = {},
    onHidden: () -> Unit = {},
    onCloseClick: (() -> Unit)?={},
    onPrimaryClick: (() -> Unit)?={},
    onSecondaryClick: (() -> Unit)?= {},
    onTertiaryClick: (() -> Unit)? = {}
) {

    // showContent becomes the transition's visibility target: true slides the content in, and a
    // later change to false slides it out and then reports through onHidden.
    Container (
        modifier = modifier,
        isVisible = isVisible,
        animated = showContent,
        onHidden = onHidden
    ) {
        // ErrorTopBar returns a composable, and the trailing () invokes it right away inside the
        // top bar slot.
        Scaffold(
            topBar = {
                ErrorTopBar(
                    showBack = showBack,
                    showClose = showClose,
                    title = title,
                    onClose = onCloseClick ?: {},
                    onBack = onBackClick ?: {}
                )()
            },
        ) { paddingValues ->
            ErrorScreenContent(
                primaryShown = showPrimary,
                secondaryShown = showSecondary,
                tertiaryShown = showTertiary,
                primaryLabel = primaryText ?: "",
                primaryAction = onPrimaryClick ?: {},
                secondaryLabel = secondaryText ?: "",
                secondaryAction = onSecondaryClick ?: {},
                tertiaryLabel = tertiaryText ?: "",
                tertiaryAction = onTertiaryClick ?: {},
                message = annotatedMessage,
                description = message,
                textAlign = textAlign
            ).drawContent(paddingValues)
        }
    }
}


/**
 * The content is drawn in both branches; isVisible only chooses between the animated path and a
 * plain themed Surface.
 */
@Composable
fun Container(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    animated: Boolean,
    onHidden: () -> Unit = {},
    content: @Composable() () -> Unit,
) {
    // Inspection mode with animated set takes the static branch, so previews draw the content
    // without running the transition; e.g. isVisible=true, inspection, animated=true gives
    // visible=false.
    val visible = isVisible && !(LocalInspectionMode.current && animated)

    if (visible) {
        // The initial state equals animated, so the first composition plays no enter animation:
        // true starts already shown and false starts hidden.
        val state = remember { MutableTransitionState(animated) }
        val hiding = remember { mutableStateOf(false) }

        // This runs only when animated differs from the settled state. For example, a start at
        // true followed by animated=false sets the target to false and runs the exit transition.
        // hiding is set for either direction.
        if (animated != state.currentState) {
            hiding.value = true
            state.targetState = !state.currentState
        }
        // Keyed on isIdle, this effect reruns when the transition starts and again when it
        // settles. The condition passes only after settling at the requested value with hiding
        // set, so onHidden fires after the flip finishes.
        LaunchedEffect(state.isIdle) {
            if (state.targetState == animated && state.targetState == state.currentState && hiding.value && state.isIdle) {
                onHidden()
            }
        }

        // Both branches wrap the content in MainTheme, so the caller does not need to supply the
        // theme.
        MainTheme {
            AnimatedVisibility(
                visibleState = state,
                modifier = modifier.fillMaxSize(),
                enter = Transition.defaultVerticalEnterTransition,
                exit = Transition.defaultVerticalExitTransition,
            ) {
                content()
            }
        }
    } else {
        MainTheme {
            Surface(
                modifier = modifier.fillMaxSize(),
            ) {
                content()
            }
        }
    }
}

/**
 * With isVisible left at its default false, previews render through Container's Surface branch.
 * Labels left unset fall back to "Default Text", but in each preview the matching button is
 * hidden.
 */
@Composable
@Preview
fun ErrorScreenWithAllButtons() {
    ErrorScreen(
        title = "Error Screen Title",
        message = "Error Message!",
        showBack = true,
        showClose = false,
        showTertiary = true,
        showSecondary = true,
        showPrimary = true,
        primaryText = "Primary Button", secondaryText = "Secondary Button",
        tertiaryText = "Tertiary Button", onBackClick = {},
        onCloseClick = {}, onPrimaryClick = {}, onTertiaryClick = {}
    )
}

@Composable
@Preview
fun ErrorScreenWithPrimaryAndSecondaryButtons() {
    ErrorScreen(
        title = "Error Screen Title",
        message = "Error Message!",
        showBack = true,
        showClose = false,
        showTertiary = false,
        showSecondary = true,
        showPrimary = true,
        primaryText = "Primary Button", secondaryText = "Secondary Button",
        onBackClick = {}, onCloseClick = {}, onPrimaryClick = {},
        onTertiaryClick = {}
    )
}

@Composable
@Preview
fun ErrorScreenWithPrimaryAndTertiaryButtons() {
    ErrorScreen(
        title = "Error Screen Title",
        message = "Error Message!",
        showBack = true,
        showClose = false,
        showTertiary = true,
        showSecondary = false,
        showPrimary = true,
        primaryText = "Primary Button", tertiaryText = "Tertiary Button",
        onBackClick = {}, onCloseClick = {}, onPrimaryClick = {},
        onTertiaryClick = {}
    )
}

@Composable
@Preview
fun ErrorScreenWithPrimaryButton() {
    ErrorScreen(
        title = "Error Screen Title",
        message = "Error Message!",
        showBack = true,
        showClose = false,
        showTertiary = false,
        showSecondary = false,
        showPrimary = true,
        primaryText = "Primary Button",
        onBackClick = {}, onCloseClick = {}, onPrimaryClick = {},
        onTertiaryClick = {}
    )
}

@Composable
@Preview
fun ErrorScreenWithTertiaryButton() {
    ErrorScreen(
        title = "Error Screen Title",
        message = "Error Message!",
        showBack = true,
        showClose = false,
        showTertiary = true,
        showSecondary = false,
        showPrimary = false,
        tertiaryText = "Tertiary Button",
        onBackClick = {}, onCloseClick = {}, onPrimaryClick = {},
        onTertiaryClick = {}
    )
}

/**
 * All three show flags are false, so only the top bar and the message render.
 */
@Composable
@Preview
fun ErrorScreenWithoutButtons() {
    ErrorScreen(
        title = "Error Screen Title",
        message = "Error Message!",
        showBack = true,
        showClose = false,
        showTertiary = false,
        showSecondary = false,
        showPrimary = false,
        onBackClick = {}, onCloseClick = {}, onPrimaryClick = {},
        onTertiaryClick = {}
    )
}
