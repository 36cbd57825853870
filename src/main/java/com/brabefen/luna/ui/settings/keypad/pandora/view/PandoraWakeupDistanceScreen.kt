/*
 * Shows a settings screen where the user picks one of three wakeup distances from a radio list,
 * under a top bar whose back arrow pops the navigation stack. The layers nest as MainTheme, then
 * Surface, then Scaffold, with SettingTopBar in the top slot and Content as the body. The chosen
 * value lives only in Content's remembered state, starting at CLOSE, and nothing in this file
 * passes it elsewhere.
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
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.listItem.PelneTroCompactRadioItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.dimens

/**
 * If no controller is passed, the default builds a fresh one, so the back arrow only returns to a
 * real screen when the caller supplies the app's controller.
 */
@Composable
fun PandoraWakeupDistanceScreen(controller: NavController = rememberNavController()) {
    MainTheme {
        Surface(
            modifier = Modifier.fillMaxSize()
        ) {
            Scaffold(
                topBar = {
                    SettingTopBar(
                        controller = controller,
                    )
                },

                content = { Content() },
            )
        }
    }
}

@Composable
private fun Content(modifier: Modifier = Modifier) {
    // The state survives recomposition but not configuration changes, because this uses remember
    // rather than rememberSaveable.
    val distance = remember { mutableStateOf(WakeupDistance.CLOSE) }
    // Reading distance.value during composition subscribes Content, so each write recomposes the
    // radio items.
    fun readDistance() = distance.value
    fun writeDistance(x: WakeupDistance) { distance.value = x }

    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
    ) {
        PelneTroParagraphMediumText(
            modifier = Modifier
                .padding(dimens().spacing16),
            text = stringResource(R.string.pandora_wakeup_distance_intro)
        )

        // Each item is checked only when the state equals its own value, so exactly one of the
        // three shows as selected.
        PelneTroCompactRadioItem(
            title = stringResource(R.string.pandora_wakeup_distance_close),
            checked = readDistance() == WakeupDistance.CLOSE,
            onClick = { writeDistance(WakeupDistance.CLOSE) }
        )

        PelneTroCompactRadioItem(
            title = stringResource(R.string.pandora_wakeup_distance_medium),
            checked = readDistance() == WakeupDistance.MEDIUM,
            onClick = { writeDistance(WakeupDistance.MEDIUM) }
        )

        PelneTroCompactRadioItem(
            title = stringResource(R.string.pandora_wakeup_distance_far),
            checked = readDistance() == WakeupDistance.FAR,
            onClick = { writeDistance(WakeupDistance.FAR) }
        )
    }
}

@Composable
private fun SettingTopBar(controller: NavController) {
    PelneTroTopBar(
        title = stringResource(id = R.string.pandora_wakeup_distance),
        navIcon = Icons.ARROW_LEFT.resId,
        onNavClick = { controller.popBackStack() }
    )
}
