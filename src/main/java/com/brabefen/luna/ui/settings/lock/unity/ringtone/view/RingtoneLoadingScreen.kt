/*
 * Shows a spinner while the ringtone view model loads, then navigates based on the loading effect
 * it emits. A failed init goes back, and a finished load goes to either the volume screen or the
 * ringtone screen, depending on a support flag. The stateful composable observes effects and
 * handles back presses. The stateless content only draws the top bar and spinner, so the preview
 * can render it without a view model.
 */
package com.brabefen.luna.ui.settings.lock.unity.ringtone.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.brabefen.luna.ui.settings.lock.unity.ringtone.viewmodel.RingtoneViewModel
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun RingtoneLoadingScreen(
    model: RingtoneViewModel = viewModel(),
    onBackPressed: () -> Unit,
    onNavigateToRingtoneVolume: () -> Unit,
    onNavigateToRingtone: () -> Unit
) {
    // With initial = null nothing is decided until the flow emits, and the else branch absorbs
    // that null.
    val effect by model.loadingEffect.collectAsState(initial = null)
    // Keyed on effect, so the navigation block reruns each time the collected value changes.
    LaunchedEffect(effect) {
        when (val current = effect) {
            is RingtoneViewModel.Effect.InitFailed -> onBackPressed()
            is RingtoneViewModel.Effect.LoadingFinish -> if (current.supportedRingtoneVolumeSelect) onNavigateToRingtoneVolume() else onNavigateToRingtone()
            else -> {}
        }
    }

    BackHandler { onBackPressed() }

    RingtoneLoadingScreenContent(onBackPressed = { onBackPressed() })
}

@Composable
fun RingtoneLoadingScreenContent(onBackPressed: () -> Unit) {
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Scaffold(topBar = {
                PelneTroTopBar(
                    title = stringResource(id = R.string.unity_device_ringtone),
                    navIcon = Icons.ARROW_LEFT.resId,
                    onNavClick = onBackPressed,
                )
            }) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // No progress value is supplied, so the indicator spins indefinitely until an
                    // effect navigates away.
                    CircularProgressIndicator()
                }
            }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun SetupCompleteScreenPreview() {
    // A no-op back callback lets the preview render the content without any view model.
    RingtoneLoadingScreenContent({})
}
