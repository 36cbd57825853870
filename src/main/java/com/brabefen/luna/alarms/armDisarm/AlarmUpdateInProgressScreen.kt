/*
 * Shows a full-screen progress spinner with instruction text while an alarm update runs, inside a
 * Compose Scaffold. The single showTopBar flag changes two things together: it adds a top bar
 * whose navigation icon calls onBackClick, and it switches the content background from the
 * disabled colour to the normal background. With the defaults, the screen has no bar and no back
 * action. The two previews render each variant.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.background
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun AlarmUpdateInProgressScreen(
    showTopBar: Boolean = false,
    onBackClick: () -> Unit = {}
) {
    Surface() {
        Scaffold(
            topBar = {
                if (showTopBar) {
                    PelneTroTopBar(
                        stringResource(R.string.ota_update_updating_title),
                        Icons.ARROW_LEFT.resId,
                        onNavClick = onBackClick
                    )
                }
            },
            content = {
                val background = if (showTopBar) {
                    MainTheme.colors.background
                } else {
                    MainTheme.colors.backgroundDisabled
                }
                Column(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize()
                        .background(background),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The column's centred arrangement and alignment stack the spinner and the
                    // instruction text in the middle of the screen.
                    PelneTroProgressSpinner(
                        text = stringResource(id = R.string.updating_your_alarm_progress))
                    PelneTroParagraphSmallText(
                        modifier = Modifier.padding(
                            horizontal = MainTheme.dimens.spacing48,
                            vertical = MainTheme.dimens.spacing28
                        ),
                        text = stringResource(id = R.string.ota_update_in_progress_instructions),
                        textAlign = TextAlign.Center
                    )
                }
            }
        )
    }
}

@Preview
@Composable
fun AlarmUpdateInProgressScreenPreview() {
    AlarmUpdateInProgressScreen()
}

@Preview
@Composable
fun AlarmUpdateInProgressScreenShowTopBarPreview() {
    AlarmUpdateInProgressScreen(showTopBar = true)
}
