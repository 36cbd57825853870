package com.brabefen.luna.alarms.security_areas

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Preview
@Composable
fun AwayModeSettingsScreenPreview() {
    // Arguments are positional. The six lambdas map in order to entry delay, entry delay volume,
    // exit delay, exit delay volume, confirmation volume and back, so reordering the parameters
    // would silently rewire these calls. The empty lambdas make every tap do nothing.
    ModeSettingsScreen(
        stringResource(R.string.away_mode_settings),
        stringResource(R.string.away_mode_settings_instructions),
        {},
        {},
        {},
        {},
        {},
        {}
    )
}

@Preview
@Composable
fun HomeModeSettingsScreenPreview() {
    // The wiring is the same as the away preview, and only the string resources change.
    ModeSettingsScreen(
        stringResource(R.string.home_mode_settings),
        stringResource(R.string.home_mode_settings_instructions),
        {},
        {},
        {},
        {},
        {},
        {}
    )
}

/**
 * One screen serves both away and home modes. Only the title and instructions differ, and the five
 * rows and their labels are the same for either mode.
 */
@Composable
fun ModeSettingsScreen(
    title: String,
    instructions: String,
    entryDelayClick: () -> Unit,
    entryDelayVolumeClick: () -> Unit,
    exitDelayClick: () -> Unit,
    exitDelayVolumeClick: () -> Unit,
    confirmationVolumeClick: () -> Unit,
    backClick: () -> Unit
) {
    MainTheme {
        Surface(Modifier.fillMaxSize()) {
            // The Scaffold's innerPadding is applied to the column so the rows start below the top
            // bar instead of under it.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                        title,
                        navIcon = Icons.ARROW_LEFT.resId,
                        navIconClick = backClick)
                },
                content = { innerPadding ->
                    Column(
                        modifier = Modifier
                            .padding(innerPadding)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Instructions are passed as HTML text, so the string resources may hold
                        // markup rather than plain text.
                        PelneTroParagraphMediumText(
                            htmlText = instructions,
                            modifier = Modifier
                                .padding(MainTheme.dimens.spacing16))

                        PelneTroListItem(
                            text = stringResource(id = R.string.entry_delay),
                            supportingText = stringResource(id = R.string.entry_delay_instructions_security_areas),
                            onClick = entryDelayClick)

                        // The volume rows carry no supporting text, unlike the delay rows.
                        PelneTroListItem(
                            text = stringResource(id = R.string.entry_delay_volume),
                            onClick = entryDelayVolumeClick)

                        PelneTroListItem(
                            text = stringResource(id = R.string.exit_delay),
                            supportingText = stringResource(id = R.string.exit_delay_instructions),
                            onClick = exitDelayClick)

                        PelneTroListItem(
                            text = stringResource(R.string.exit_delay_volume),
                            onClick = exitDelayVolumeClick)

                        PelneTroListItem(
                            text = stringResource(R.string.confirmation_volume),
                            onClick = confirmationVolumeClick)
                    }
                })
        }
    }
}
