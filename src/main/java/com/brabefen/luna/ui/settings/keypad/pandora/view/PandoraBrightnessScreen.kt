/*
 * Builds a settings screen where the user picks one of three brightness levels for the Pandora
 * keypad. PandoraBrightnessScreen wraps everything in the app theme, a full-size surface and a
 * scaffold. It hands the top bar to SettingTopBar and the body to Content. Content owns the
 * selected level as local Compose state and renders an intro paragraph followed by three radio
 * items bound to that state.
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
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroCompactRadioItem
import com.pelnetro.design.theme.dimens
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Pandora keypad brightness settings screen.
 */
@Composable
fun PandoraBrightnessScreen(
    controller: NavController = rememberNavController()
) {
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Scaffold(
                topBar = {
                    SettingTopBar(controller = controller)
                }
            ) {
                Content(
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
    }
}

/**
 * Screen content.
 */
@Composable
private fun Content(
    modifier: Modifier = Modifier
) {
    // Selection starts at HIGH and is kept by remember, not rememberSaveable, so it resets when
    // Content leaves composition or the activity is recreated; the shown code passes it nowhere
    // else.
    var brightness by remember { mutableStateOf(ScreenBrightness.HIGH) }
    // The vertical scroll keeps the intro and all three options reachable on short screens or with
    // large font sizes.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PelneTroParagraphMediumText(
            modifier = Modifier
                .padding(dimens().spacing16),
            text = stringResource(R.string.pandora_keypad_brightness_intro)
        )
        // The three items form one radio group: each is checked when brightness equals its own
        // level and sets brightness on click, so exactly one is checked at a time. Clicking the
        // already checked item assigns the same value again.
        PelneTroCompactRadioItem(
            title = stringResource(R.string.all_high),
            checked = brightness == ScreenBrightness.HIGH,
            onClick = { brightness = ScreenBrightness.HIGH }
        )
        PelneTroCompactRadioItem(
            title = stringResource(R.string.all_medium),
            checked = brightness == ScreenBrightness.MEDIUM,
            onClick = { brightness = ScreenBrightness.MEDIUM }
        )
        PelneTroCompactRadioItem(
            title = stringResource(R.string.all_low),
            checked = brightness == ScreenBrightness.LOW,
            onClick = { brightness = ScreenBrightness.LOW }
        )
    }
}

/**
 * Top bar.
 */
@Composable
private fun SettingTopBar(
    controller: NavController
) {
    // The back arrow pops the given controller's back stack, so the screen returns to whatever
    // destination opened it.
    PelneTroTopBar(
        title = stringResource(R.string.pandora_keypad_brightness),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = {
            controller.popBackStack()
        }
    )
}
