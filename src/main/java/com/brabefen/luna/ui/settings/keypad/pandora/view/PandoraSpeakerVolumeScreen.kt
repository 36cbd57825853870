/*
 * Shows a settings screen where the user picks one of four speaker volume levels from a radio
 * list, under a top bar whose back arrow pops the navigation back stack.
 * PandoraSpeakerVolumeScreen wraps the theme, surface and scaffold, and SettingTopBar handles back
 * navigation. Content owns the selection state, which each radio item reads to decide whether it
 * is checked and writes when clicked.
 */
package com.brabefen.luna.ui.settings.keypad.pandora.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroCompactRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

/**
 * The default controller is a new one remembered by this composable, not the one that navigated
 * here, so callers should pass their own for the back arrow to reach the previous screen.
 */
@Composable
fun PandoraSpeakerVolumeScreen(
    controller: NavController = rememberNavController()
) {
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize(),
        ) {
            Scaffold(
                topBar = { SettingTopBar(controller) }
            ) {
                Content()
            }
        }
    }
}

@Composable
private fun Content(modifier: Modifier = Modifier) {
    // Selection starts at HIGH whenever Content enters the composition. remember keeps it across
    // recompositions, but it is not rememberSaveable, so it resets after a configuration change.
    val speakerVolume = remember { mutableStateOf(SpeakerVolume.HIGH) }

    Column(
        modifier = modifier.verticalScroll(rememberScrollState())
    ) {
        PelneTroParagraphMediumText(
            text = stringResource(R.string.pandora_speaker_volume_intro),
            modifier = Modifier.padding(dimens().spacing16)
        )

        // High
        PelneTroCompactRadioItem(
            title = stringResource(R.string.all_high),
            checked = when (speakerVolume.value) {
                // Only one item is checked at a time because all four compare against the same
                // state value. For example, clicking Low sets LOW, and the next recomposition
                // unchecks High and checks Low.
                SpeakerVolume.HIGH -> true
                else -> false
            },
            onClick = {
                speakerVolume.value = SpeakerVolume.HIGH
            }
        )

        // Medium
        PelneTroCompactRadioItem(
            title = stringResource(R.string.all_medium),
            checked = when (speakerVolume.value) {
                SpeakerVolume.MEDIUM -> true
                else -> false
            },
            onClick = {
                speakerVolume.value = SpeakerVolume.MEDIUM
            }
        )

        // Low
        PelneTroCompactRadioItem(
            title = stringResource(R.string.all_low),
            checked = when (speakerVolume.value) {
                SpeakerVolume.LOW -> true
                else -> false
            },
            onClick = {
                speakerVolume.value = SpeakerVolume.LOW
            }
        )

        // Off
        PelneTroCompactRadioItem(
            title = stringResource(R.string.all_off),
            checked = when (speakerVolume.value) {
                SpeakerVolume.OFF -> true
                else -> false
            },
            onClick = {
                speakerVolume.value = SpeakerVolume.OFF
            }
        )
    }
}

@Composable
private fun SettingTopBar(controller: NavController) {
    // The back arrow pops the top destination off the controller's back stack.
    PelneTroTopBar(
        title = stringResource(R.string.pandora_speaker_volume),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = {
            controller.popBackStack()
        },
    )
}
