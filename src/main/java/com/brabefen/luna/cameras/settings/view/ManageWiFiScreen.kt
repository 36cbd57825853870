/*
 * Draws a Wi-Fi management screen that tells the user to hardware reset the camera, then offers
 * Continue and a help link. The caller supplies the illustration and one paragraph through
 * resource ids, along with back and continue callbacks. The screen holds no state of its own. The
 * serial number is used only when the help button opens the web guide. The body text is fixed
 * instructions, then the caller's paragraph, then a bold reset note.
 */
package com.brabefen.luna.cameras.settings.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import com.brabefen.luna.R
import com.brabefen.luna.cameras.cms.WebContentType
import com.brabefen.luna.cameras.cms.launchWebView
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun ManageWiFiScreen(
    serialNumber: String,
    @DrawableRes iconRes: Int,
    @StringRes titleRes: Int,
    onNavigateBack: () -> Unit,
    onContinue: () -> Unit
) {
    // The context is read here in composition because the help button's onClick lambda runs later,
    // outside composition, where LocalContext cannot be read.
    val context = LocalContext.current
    val hardResetNote = stringResource(id = R.string.hardware_reset_note)
    val boldStyle = SpanStyle(
        fontWeight = FontWeight.Bold
    )
    // The whole note is wrapped in one bold span, so every character of hardware_reset_note
    // renders bold.
    val annotatedString = buildAnnotatedString {
        withStyle(boldStyle) { append(hardResetNote) }
    }
    MainTheme {
        Surface {
            // Scaffold passes innerPadding to content so the column is laid out clear of the top
            // bar and the button dock.
            Scaffold(
                topBar = {
                    PelneTroTopBar(
                            title = stringResource(id = R.string.manage_wifi),
                            navIcon = Icons.ARROW_LEFT.resId,
                            onNavClick = onNavigateBack
                    )
                },
                bottomBar = {
                    PelneTroButtonDock {
                        // Continue just calls the caller's onContinue; any navigation or reset
                        // logic lives with the caller.
                        PelneTroPrimaryButton(
                                text = stringResource(id = R.string.continue_string),
                                onClick = onContinue
                        )
                        PelneTroVerticalSpacer12()
                        // The help button does not go through onContinue; it opens the
                        // RemoveCameraGuide web content for this camera's serial number.
                        PelneTroTertiaryButton(
                                text = stringResource(id = R.string.all_get_help),
                                onClick = {
                                    launchWebView(context, serialNumber, WebContentType.RemoveCameraGuide)
                                }
                        )
                    }

                },
                content = { innerPadding ->
                    Column(modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                    ) {
                        // A null contentDescription marks the illustration as decorative, so
                        // accessibility services skip it.
                        Image(
                                painter = painterResource(id = iconRes),
                                contentDescription = null,
                        )
                        PelneTroVerticalSpacer24()
                        PelneTroParagraphMediumText(
                                modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                                text = stringResource(id = R.string.change_wi_fi_hardware_reset_instructions_1),

                        )
                        // This text is padded on all sides, unlike its neighbours' horizontal-only
                        // padding, which adds vertical space around the caller-chosen paragraph.
                        PelneTroParagraphMediumText(
                                modifier = Modifier.padding(MainTheme.dimens.spacing16),
                                text = stringResource(id = titleRes),
                        )
                        PelneTroParagraphMediumText(
                                modifier = Modifier.padding(horizontal = MainTheme.dimens.spacing16),
                                text = annotatedString,
                        )
                    }
                }

                    )
        }
    }
}
