/*
 * Builds a settings screen for temporary Pandora settings, wrapped in the app theme and a
 * full-size surface. A Scaffold supplies the top bar, whose back arrow pops the navigation back
 * stack. A private Content composable lays out a scrollable column with a section header and three
 * sliders (speaker volume, wake-up distance sensitivity, night-mode sensitivity). Each slider
 * keeps its own remembered float state and shows it as a whole-number hint.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroHorizontalSpacer96
import com.pelnetro.design.composables.PelneTroSectionHeader
import com.pelnetro.design.composables.PelneTroSlider
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer32
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

@Composable
fun PandoraShortTermSettingScreen(controller: NavController = rememberNavController()) {

    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Scaffold(
                topBar = { SettingTopBar(controller) },
                content = { }
            )
        }
    }
}

@Composable
private fun Content(modifier: Modifier = Modifier) {
    // All three values start at 0f and live only in remembered state here, so they reset whenever
    // Content leaves composition.
    var speakerVolume by remember { mutableStateOf(0f) }
    var wakeupSensitivity by remember { mutableStateOf(0f) }
    var nightModeSensitivity by remember { mutableStateOf(0f) }

    // verticalScroll keeps every slider reachable on short screens.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroSectionHeader(title = stringResource(id = R.string.pandora_temporary_settings))
        PelneTroVerticalSpacer20()

        // The hint scales the value by 100 and truncates with toInt, so 0.456f shows as 45 rather
        // than 46.
        PelneTroSlider(
            modifier = Modifier.padding(horizontal = dimens().spacing16),
            label = stringResource(id = R.string.pandora_speaker_volume),
            hint = stringResource(
                id = R.string.pandora_setting_value,
                (speakerVolume * 100).toInt()
            ),
            value = speakerVolume,
            onValueChange = { speakerVolume = it }
        )

        PelneTroVerticalSpacer32()

        PelneTroSlider(
            modifier = Modifier.padding(horizontal = dimens().spacing16),
            label = stringResource(id = R.string.pandora_wakeup_distance_sensitivity),
            hint = stringResource(
                id = R.string.pandora_setting_value,
                (wakeupSensitivity * 100).toInt()
            ),
            value = wakeupSensitivity,
            onValueChange = { wakeupSensitivity = it }
        )

        PelneTroVerticalSpacer32()

        // This slider follows the same scaling and state pattern as the other two, with its own
        // independent state variable.
        PelneTroSlider(
            modifier = Modifier.padding(horizontal = dimens().spacing16),
            label = stringResource(id = R.string.pandora_night_mode_sensitivity),
            hint = stringResource(
                id = R.string.pandora_setting_value,
                (nightModeSensitivity * 100).toInt()
            ),
            value = nightModeSensitivity,
            onValueChange = { nightModeSensitivity = it }
        )

        PelneTroHorizontalSpacer96()
    }
}

@Composable
private fun SettingTopBar(navController: NavController) {
    // The title reuses the section header's string resource, so both read the same text.
    PelneTroTopBar(
        title = stringResource(id = R.string.pandora_temporary_settings),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = { navController.popBackStack() }
    )
}

@Composable
@Preview
private fun ShortTermSettingScreenPreview() {
    // The preview relies on the default controller, because it has no navigation graph to provide.
    PandoraShortTermSettingScreen()
}
