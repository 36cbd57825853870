/*
 * Shows the dots linked to the account and lets the user open one or start enrolling another.
 * DotListSettingsScreen reads the view model's dot-list result as Compose state and asks for the
 * list once. It then passes the current value and its callbacks to DotListSettingsScreenStateless.
 * That composable shows an error screen on Failure. Otherwise it shows a top bar and a
 * description, adds a spinner while Processing, and adds the list through
 * SuccessScreenColumnContent on Success. Retrying and opening a dot each reset view-model state
 * before acting, and the previews render each result state.
 */
package com.brabefen.luna.dot.settings.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.dot.model.DotData
import com.brabefen.luna.dot.settings.viewmodel.DotSettingsViewModel
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.ui.settings.accessManagement.model.ResourceType
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroProgressSpinnerModal
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.listItem.PelneTroCompactItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun DotListSettingsScreen(
    viewModel: DotSettingsViewModel,
    onNavigateBack: () -> Unit,
    onEnrollADotButton: () -> Unit,
    onDotClick: (DotData) -> Unit
) {
    // Reading the state inside composition makes this screen recompose on each new result; null
    // means nothing has been published yet.
    val result = viewModel.dotListResult.collectAsState().unwrapDotListResult()

    // Keyed on Unit, the fetch starts once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.getAssociatedDots()
    }

    DotListSettingsScreenStateless(
        result,
        onNavigateBack,
        onEnrollADotButton,
        { dotData ->
            viewModel.initialiseRenameRemoveScreenViewState()
            // The rename/remove view state is reset just above, before the caller navigates with
            // the tapped dot.
            onDotClick(dotData)
        },
        {
            // This is the error screen's Try again action: it resets the get-dots state first and
            // only then fetches again.
            viewModel.initGetAssociatedDotsState()
            viewModel.getAssociatedDots()
        }
    )
}

/**
 * Returns the snapshot value, so the caller reads state without handling the State wrapper.
 */
fun State<ViewModelResult<List<DotData>>?>.unwrapDotListResult() = value

@Composable
fun DotListSettingsScreenStateless(
    result: ViewModelResult<List<DotData>>?,
    onNavigateBack: () -> Unit,
    onEnrollADotButton: () -> Unit,
    onDotClick: (DotData) -> Unit,
    onTryAgain: () -> Unit
) {
    // Base spacing used for the description's side padding and for the gap between the column's
    // children.
    val paddingBase = MainTheme.dimens.spacing16

    // The checks run in order; a result type matching neither branch renders nothing, because
    // there is no else.
    when {
        // Back and Skip for now both call onNavigateBack, so only Try again stays on this screen.
        result is ViewModelResult.Failure -> ErrorScreen(
            title = stringResource(id = R.string.all_error),
            message = stringResource(id = R.string.dot_settings_get_dots_failure_message),
            showBack = true,
            showClose = false,
            primaryText = stringResource(id = R.string.all_try_again),
            secondaryText = stringResource(id = R.string.skip_for_now),
            showSecondary = true,
            onBackClick = onNavigateBack,
            onPrimaryClick = onTryAgain,
            onSecondaryClick = onNavigateBack
        )
        // A null result gets the same layout as Processing, but without the spinner, because the
        // overlay below checks only for Processing.
        result is ViewModelResult.Processing || result is ViewModelResult.Success || result == null -> {
            MainTheme {
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    Scaffold(
                        topBar = {
                            PelneTroTopBar(
                                title = stringResource(R.string.dot_onboarding_screen_title),
                                navIcon = Icons.ARROW_LEFT.resId,
                                onNavClick = onNavigateBack
                            )
                        },
                        content = { padding ->
                            Column(
                                modifier = Modifier
                                    .padding(padding),
                                verticalArrangement = Arrangement.spacedBy(paddingBase, Alignment.Top),
                                horizontalAlignment = Alignment.Start
                            ) {

                                // Description
                                PelneTroParagraphMediumText(
                                    text = stringResource(R.string.dot_settings_main_screen_description),
                                    modifier = Modifier
                                        .padding(
                                            start = paddingBase,
                                            top = MainTheme.dimens.spacing28,
                                            end = paddingBase,
                                        )
                                )
                                // The type argument is erased at runtime, so the check uses a star
                                // projection and the cast depends on the declared List<DotData>
                                // parameter.
                                if (result is ViewModelResult.Success<*>) {
                                    @Suppress("UNCHECKED_CAST")
                                    SuccessScreenColumnContent(result as ViewModelResult.Success<List<DotData>>, onEnrollADotButton, onDotClick)
                                }
                            }
                        }
                    )
                }
            }

            // The spinner is emitted after the themed Surface, so it is drawn over the page while
            // loading.
            if (result is ViewModelResult.Processing<*>) {
                PelneTroProgressSpinnerModal(stringResource(R.string.universal_loading))
            }
            // System back is handled here only in the loading, null and list states; the Failure
            // branch relies on the error screen's own back action.
            BackHandler {
                onNavigateBack()
            }
        }
    }
}

@Composable
@Preview
fun DotListSettingsScreenStatelessPreview_Failure() {
    // Preview of the Failure branch with its Try again and Skip for now actions.
    DotListSettingsScreenStateless(
        ViewModelResult.Failure.forEvent("Failed"),
        onNavigateBack = {},
        onEnrollADotButton = {},
        onDotClick = {},
        onTryAgain = {}
    )
}

@Composable
@Preview
fun DotListSettingsScreenStatelessPreview_Processing() {
    // Preview of the loading state: the page shell with the spinner drawn over it.
    DotListSettingsScreenStateless(
        ViewModelResult.Processing.forEvent(),
        onNavigateBack = {},
        onEnrollADotButton = {},
        onDotClick = {},
        onTryAgain = {}
    )
}

@Composable
@Preview
fun DotListSettingsScreenStatelessPreview_Success() {
    // A single dot is below the limit of five, so this preview shows the list together with the
    // enroll button.
    DotListSettingsScreenStateless(
        ViewModelResult.Success.forEvent(
            listOf(
                DotData(
                    "id",
                    "dotId",
                    "S/N",
                    "My First Dot",
                    ResourceType.Lock,
                    ""
                )
            )
        ),
        onNavigateBack = {},
        onEnrollADotButton = {},
        onDotClick = {},
        onTryAgain = {}
    )
}

@Composable
@Preview
fun DotListSettingsScreenStatelessPreview_SuccessWith5Dots() {
    val dot = DotData(
        "id",
        "dotId",
        "S/N",
        "My First Dot",
        ResourceType.Lock,
        ""
    )
    // Five dots reach the size >= 5 branch, so this preview shows the warning text and no enroll
    // button.
    DotListSettingsScreenStateless(
        ViewModelResult.Success.forEvent(
            listOf(
                dot,
                dot.copy(dotName = "Second Dot"),
                dot.copy(dotName = "Third is the charm"),
                dot.copy(dotName = "May the Fourth be with you"),
                dot.copy(dotName = "Last but not the least")
            )
        ),
        onNavigateBack = {},
        onEnrollADotButton = {},
        onDotClick = {},
        onTryAgain = {}
    )
}

/**
 * The ColumnScope receiver lets this add rows to the caller's Column and use Modifier.weight for
 * the spacer.
 */
@Composable
fun ColumnScope.SuccessScreenColumnContent(
    result: ViewModelResult.Success<List<DotData>>,
    onEnrollADotButton: () -> Unit,
    onDotClick: (DotData) -> Unit
) {
    val paddingBase = MainTheme.dimens.spacing16

    LazyColumn {
        // Each row passes its own DotData to onDotClick; no key is given, so rows are identified
        // by their position.
        items(result.value) { dotData ->
            PelneTroCompactItem(
                title = dotData.dotName,
                onClick = {
                    onDotClick(dotData)
                }
            )
        }
    }

    // Five or more dots show the warning instead of the enroll button. With 4 dots the button is
    // shown; with 5 only the warning appears, so enrolling cannot start from here.
    if (result.value.size >= 5) {
        PelneTroParagraphSmallText(
            text = stringResource(R.string.dot_settings_main_screen_warning),
            modifier = Modifier
                .padding(
                    start = paddingBase,
                    top = MainTheme.dimens.spacing28,
                    end = paddingBase
                )
        )
    } else {
        // The weighted box takes the Column's remaining height, which pushes the button dock to
        // the bottom of the screen.
        Box(Modifier.weight(1f))

        // Dock
        PelneTroButtonDock {
            // Primary Button
            PelneTroPrimaryButton(
                text = stringResource(R.string.dot_onboarding_enrollment_screen_first_button),
                onClick = onEnrollADotButton
            )
        }
    }
}
