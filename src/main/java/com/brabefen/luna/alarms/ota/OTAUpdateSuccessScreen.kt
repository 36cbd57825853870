package com.brabefen.luna.alarms.ota

import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton

/**
 * Shows only a Continue button in the bottom dock; the top bar and body are empty, so what happens
 * after a successful update is left entirely to onContinue.
 */
@Composable
fun OTAUpdateSuccessScreen(
    onContinue: () -> Unit,
) {
    Surface {
        Scaffold(
            topBar = {},
            bottomBar = {
                PelneTroButtonDock {
                    PelneTroPrimaryButton(
                        text = stringResource(id = R.string.all_continue),
                        onClick = onContinue,
                    )
                }
            },
        ) {
        }
    }
}

@Preview
@Composable
fun OTAUpdateSuccessScreenPreview() {
    OTAUpdateSuccessScreen({})
}
