package com.brabefen.luna.alarms.deviceSettings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.R
import com.brabefen.luna.alarms.data.dto.MessageResponse
import com.brabefen.luna.database.DatabaseSyncProxy
import com.brabefen.luna.database.DatabaseSyncService
import com.brabefen.luna.ui.common.ErrorScreen
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Screen for displaying the factory reset screen.
 * */
@Composable
fun AlarmHubFactoryResetScreen(
    result: ViewModelResult<MessageResponse>,
    onSuccess: () -> Unit = {},
    onRetry: () -> Unit = {},
    onSecondary: () -> Unit = {},
    onHelp: () -> Unit = {}
) {
    // Read here during composition because CompositionLocals cannot be read outside it; only the
    // Success branch uses it for the sync.
    val context = LocalContext.current

    // Any result other than Failure, Processing or Success falls through to the else branch and
    // draws nothing.
    when (result) {
        is ViewModelResult.Failure -> {
            // No back button is shown, so the only ways out of the error are close (onHelp), retry
            // (onRetry) or the secondary action (onSecondary).
            ErrorScreen(
                title = stringResource(R.string.general_error_title),
                description = stringResource(R.string.factory_reset_alarm_setting_failure_description),
                showCloseButton = true,
                showBackButton = false,
                primaryButtonText = stringResource(R.string.try_again),
                secondaryButtonText = stringResource(R.string.get_help),
                onCloseClick = onHelp,
                onPrimaryClick = onRetry,
                onSecondaryClick = onSecondary,
            )
        }

        is ViewModelResult.Processing -> ResettingAlarmSystemScreen()

        is ViewModelResult.Success -> {
            // On success, every table listed by DatabaseSyncService.allTables() is synced before
            // the success screen is shown.
            DatabaseSyncProxy.performSync(context, DatabaseSyncService.allTables())
            ResettingAlarmSystemSuccessScreen(onSuccess)
        }

        else -> Unit
    }
}

@Composable
fun ResettingAlarmSystemScreen() {
    MainTheme { }
}

@Composable
fun ResettingAlarmSystemSuccessScreen(onContinue: () -> Unit = {}) {
    MainTheme {
        Surface {
            Scaffold(topBar = {}) { paddingValues ->
                ConstraintLayout(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                ) {
                    val (icon, text, button) = createRefs()
                    // Guideline at 30% of the padded layout height; on an 800dp-tall area the
                    // icon's top sits at 240dp.
                    val topGuideline = createGuidelineFromTop(.3f)

                    PelneTroIcon(
                        modifier = Modifier
                            .size(MainTheme.dimens.spacing64)
                            .constrainAs(icon) {
                                top.linkTo(topGuideline)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                        icon = Icons.CHECK,
                    )

                    PelneTroParagraphMediumText(
                        modifier = Modifier
                            .padding(
                                vertical = MainTheme.dimens.spacing96,
                                horizontal = MainTheme.dimens.spacing16
                            )
                            .constrainAs(text) {
                                // The text hangs below the icon, and its 96dp vertical padding
                                // sets the gap between them.
                                top.linkTo(icon.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                        text = stringResource(R.string.factory_reset_alarm_setting_success_description),
                        textAlign = TextAlign.Center,
                    )

                    PelneTroButtonDock(
                        Modifier.constrainAs(button) {
                            // Only the bottom edge is constrained, so the dock stays pinned to the
                            // bottom of the screen whatever the text height.
                            bottom.linkTo(parent.bottom)
                        }
                    ) {
                        PelneTroPrimaryButton(
                            text = stringResource(R.string.all_continue),
                            onClick = onContinue
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun AlarmHubFactoryResetScreenPreview() {
    AlarmHubFactoryResetScreen(
        result = ViewModelResult.Processing.Factory.forEvent()
    )
}
