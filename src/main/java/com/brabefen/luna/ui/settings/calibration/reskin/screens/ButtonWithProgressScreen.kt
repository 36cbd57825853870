/*
 * Draws a bottom button dock for a calibration screen that holds either a spinner or a primary
 * button, depending on showProgress, all wrapped in MainTheme. BackHandler is given a lambda that
 * does nothing. The two previews render each branch.
 */
package com.brabefen.luna.ui.settings.calibration.reskin.screens

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.MainTheme

internal val buttonSpacing = 2.dp

/**
 * Preview of the loading branch; the click lambda is a no-op because no button appears.
 */
@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
internal fun ButtonWithProgressLoadingPreview() {
    ButtonWithProgressScreen(showProgress = true, primaryButtonText = stringResource(id = R.string.all_done)) {}
}

@Composable
@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
internal fun ButtonWithProgressNotLoadingPreview() {
    ButtonWithProgressScreen(showProgress = false, primaryButtonText = stringResource(id = R.string.all_done)) {}
}

@Composable
internal fun ButtonWithProgressScreen(
    showProgress: Boolean,
    primaryButtonText: String,
    onPrimaryButtonClick: () -> Unit
) {
    MainTheme {
        BackHandler(onBack = { })

        // While loading, the button is not composed at all, so onPrimaryButtonClick cannot fire
        // until showProgress turns false.
        if (showProgress) {
            PelneTroButtonDock {
                // No progress value is passed, so the spinner is indeterminate.
                CircularProgressIndicator(color = MainTheme.colors.contentAccent)
            }
        } else {
            PelneTroButtonDock {
                PelneTroPrimaryButton(text = primaryButtonText, onClick = onPrimaryButtonClick)
            }
        }
    }
}
