/*
 * Shows the profile-completion screen: it collects the view model's UI state in a lifecycle-aware
 * way, tracks whether the soft keyboard is open, and passes both to a stateless content
 * composable. Name edits, submit and alert dismissal are forwarded to the view model, and leaving
 * the screen is forwarded to the caller. CompleteProfileContent takes only plain values and
 * lambdas, so it can be previewed without a view model, as the preview at the end does. When no
 * page tracker is given, page?.getPageEventExposure() passes null to TrackPage.
 */
package com.brabefen.luna.onboard.registration.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.analytics.common.TrackPage
import com.brabefen.luna.analytics.registration.tracker.OnTrackingEventCompleteProfilePage
import com.brabefen.luna.onboard.registration.vm.CompleteProfileUiState
import com.brabefen.luna.onboard.registration.vm.CompleteProfileViewModel
import com.pelnetro.design.theme.MainTheme

val LargeSize = 96.dp

/**
 * The skip button and the continue action after a save both call the same onContinue, so the
 * caller cannot tell them apart. The skip button is shown here because onSkip is non-null.
 */
@Composable
fun CompleteProfileScreen(
// region PARAMETERS
    viewModel: CompleteProfileViewModel,
    onContinue: () -> Unit,
    page: OnTrackingEventCompleteProfilePage? = null
// endregion PARAMETERS
) {

// region STATE
    val screenState by viewModel.uiState.collectAsStateWithLifecycle()
    // keyboardOpen is a State whose value is read below during composition, so the content gets
    // the visibility from the latest recomposition.
    val keyboardOpen = keyboardAsState()
// endregion STATE

    TrackPage(
        page?.getPageEventExposure(),
    ) {
        // onContinue leaves the screen after the name is saved; onFinish closes the error alert.
        // Skipping leaves the screen without saving.
        CompleteProfileContent(
            state = screenState,
            keyboardOpen = keyboardOpen.value,
            onFirstNameChanged = { viewModel.onFirstNameChange(it) },
            onLastNameChanged = { viewModel.onLastNameChange(it) },
            onSubmit = { viewModel.onSubmitName() },
            onContinue = onContinue,
            onFinish = { viewModel.dismissCommonError() },
            onSkip = onContinue,
            page = page
        )
    }
}

/**
 * Reads the IME bottom inset in pixels for the current density. Any value above zero counts as an
 * open keyboard, so a hidden keyboard gives 0 and false. rememberUpdatedState keeps one State
 * object across recompositions and writes the newest value into it.
 */
@Composable
private fun keyboardAsState(): State<Boolean> {
    val isImeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    return rememberUpdatedState(isImeVisible)
}

/**
 * Stateless layout. Passing null for onSkip hides the skip button and falls back to NoOpAction for
 * its click. The default NoOpAction keeps the button visible but makes it do nothing.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun CompleteProfileContent(
    // region Parameters
    state: CompleteProfileUiState,
    keyboardOpen: Boolean,
    onFirstNameChanged: (String) -> Unit,
    onLastNameChanged: (String) -> Unit,
    onSubmit: () -> Unit,
    onContinue: () -> Unit,
    onFinish: () -> Unit,
    onSkip: (() -> Unit)? = NoOpAction,
    page: OnTrackingEventCompleteProfilePage? = null
// endregion Parameters
) {

// region Constants
    val logoHeight = 42.dp
// endregion Constants

// region Private properties
    val mainTheme = MainTheme
    // The same 32 spacing serves as both the top and bottom margin of the body.
    val alignMargin = mainTheme.dimens.spacing32
    val contentSpacing = mainTheme.dimens.spacing12
    val prefixPlanHorizontalPadding = mainTheme.dimens.spacing16
// endregion Private properties

// region Behaviors
    BackHandler {
        // NO OP
    }
// endregion Behaviors

    // region Main
    Surface {

        // Both Scaffold slots call builder functions and then invoke their results: the top bar
        // with no arguments and the body with the Scaffold's padding values. The top bar is centre
        // aligned while the keyboard is open.
        Scaffold(
            topBar = {
                CompleteProfileTopBarContent(
                    centerAligned = keyboardOpen
                )()
            },
        ) { paddingValues ->
            CompleteProfileBodyContent(
                state = state,
                onAlertDismiss = onFinish,
                onUpdateSuccess = onContinue,
                spacing = contentSpacing,
                bottomMargin = alignMargin,
                topMargin = alignMargin,
                logoSize = logoHeight,
                onFirstNameChange = onFirstNameChanged,
                onLastNameChange = onLastNameChanged,
                horizontalPadding = prefixPlanHorizontalPadding,
                hideSkipButton = onSkip == null,
                page = page,
                onSubmit = onSubmit,
                onSkip = onSkip ?: NoOpAction
            )(paddingValues)
        }
    }
}

/**
 * onSkip and page are omitted here, so the skip button uses NoOpAction and stays visible, and page
 * is null.
 */
@Preview
@Composable
fun CompleteProfileContentPreview() {
    CompleteProfileContent(
        state = CompleteProfileUiState(),
        keyboardOpen = false,
        onFirstNameChanged = {},
        onLastNameChanged = {},
        onSubmit = {},
        onContinue = {},
        onFinish = {}
    )
}
