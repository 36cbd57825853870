/*
 * Renders the alarm's test-mode screen: an icon and message centred on a disabled-colour
 * background, with an optional button to turn the mode off. When the screen first enters
 * composition, it shows an indefinite snackbar whose action opens help content. The caller
 * supplies the access level, both callbacks and the snackbar host, so this function only draws the
 * screen and forwards taps.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import kotlinx.coroutines.launch

@Composable
fun AlarmInTestMode(
    accessState: AccessState,
    onDisableTestMode: () -> Unit,
    launchTestModeHelpContent: () -> Unit,
    snackBarHostState: SnackbarHostState,
) {
    // This scope is tied to this composition, so a snackbar still pending when the screen leaves
    // composition is cancelled with it.
    val coroutineScope = rememberCoroutineScope()

    // Shows an indefinite snackbar and runs learnMore when its action is tapped
    fun showActionSnackbar(message: String?, actionLabel: String, learnMore: () -> Unit) {
        // showSnackbar suspends until the snackbar is dismissed or its action is tapped, so it
        // needs a coroutine. The help callback runs only when the result is ActionPerformed.
        coroutineScope.launch {
            if (snackBarHostState.showSnackbar(
                    message = message.toString(),
                    actionLabel = actionLabel,
                    duration = SnackbarDuration.Indefinite
                ) == SnackbarResult.ActionPerformed
            ) {
                learnMore()
            }
        }
    }
    // stringResource is composable and cannot be called inside the effect's coroutine, so both
    // strings are read here during composition and captured.
    val snackbarMessage = stringResource(R.string.alarm_in_maintenance_mode)
    val snackbarActionLabel = stringResource(R.string.myapps_learn_more)
    // The Unit key makes this run once each time the screen enters composition. Recomposition does
    // not show the snackbar again, and the effect keeps the strings and callback it captured
    // first.
    LaunchedEffect(Unit) {
        showActionSnackbar(
            snackbarMessage,
            snackbarActionLabel,
            launchTestModeHelpContent
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MainTheme.colors.backgroundDisabled),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PelneTroIcon(
            icon = Icons.DEVICE_ALARM_HUB,
            modifier = Modifier.size(MainTheme.dimens.spacing48)
        )
        // The bottom padding of 80 leaves the widest gap in the column, between the message and
        // the optional button below it.
        PelneTroLabelLargeText(
            text = stringResource(R.string.alarm_in_maintenance_mode),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(horizontal = MainTheme.dimens.spacing16)
                .padding(
                    top = MainTheme.dimens.spacing40,
                    bottom = MainTheme.dimens.spacing80
                )

        )
        // Only FULL_ACCESS shows the disable button. Any other AccessState sees the message and
        // icon with no way to leave test mode from here.
        if (accessState == AccessState.FULL_ACCESS) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(MainTheme.dimens.spacing16),
                contentAlignment = Alignment.Center
            ) {
                PelneTroSecondaryButton(
                    text = stringResource(R.string.alarm_disable_maintenance_mode),
                    onClick = onDisableTestMode
                )
            }
        }
    }
}
