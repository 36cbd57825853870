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
 * Shows the success title, the up-to-date message and a Continue button in the bottom dock; what
 * happens after a successful update is left entirely to onContinue.
 */
@Composable
fun OTAUpdateSuccessScreen(
    onContinue: () -> Unit,
) {
    Surface {
        Scaffold(
            topBar = SuccessTitleLambda,
            bottomBar = {
                PelneTroButtonDock {
                    PelneTroPrimaryButton(
                        text = stringResource(id = R.string.all_continue),
                        onClick = onContinue,
                    )
                }
            },
            content = SuccessContentLambda,
        )
    }
}

@Preview
@Composable
fun OTAUpdateSuccessScreenPreview() {
    OTAUpdateSuccessScreen({})
}
