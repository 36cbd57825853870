/*
 * Draws a full-screen security areas introduction with a top bar and a bottom dock of two buttons,
 * and hands every user action back to the caller through the lambdas it receives. The back arrow
 * calls onBackClick, the primary button calls onCreateClick, and the tertiary button calls
 * onSkipClick. The screen keeps no state of its own.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * isCreateEnabled reaches only the create button; the skip button and the back arrow are not given
 * it.
 */
@Composable
fun SecurityAreasIntroductionScreenWithButtons(
    isCreateEnabled: Boolean,
    onCreateClick: () -> Unit,
    onSkipClick: () -> Unit,
    onBackClick: () -> Unit
) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            // The Scaffold's content lambda is empty, so the body area stays blank and only the
            // two bars show content.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title = stringResource(id = R.string.security_areas),
                        navIcon = Icons.ARROW_LEFT.resId,
                        onNavClick = onBackClick
                    )
                },
                bottomBar = {
                    PelneTroDoubleButtonDock(
                        topButton = {
                            PelneTroPrimaryButton(
                                text = stringResource(id = R.string.create_security_area),
                                enabled = isCreateEnabled,
                                onClick = onCreateClick
                            )
                        },
                        botButton = {
                            PelneTroTertiaryButton(
                                text = stringResource(id = R.string.skip_for_now),
                                onClick = onSkipClick
                            )
                        }
                    )
                }
            ) { }
        }
    }
}

@Composable
@Preview
fun SecurityAreasIntroductionScreenWithButtonsPreview() {
    // The preview passes no-op callbacks with creation enabled, so the primary button renders in
    // its enabled state.
    SecurityAreasIntroductionScreenWithButtons(
        onBackClick = {},
        isCreateEnabled = true,
        onCreateClick = {},
        onSkipClick = {}
    )
}
