package com.pelnetro.design.composables.alerts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.PelneTroVerticalSpacer24
import com.pelnetro.design.composables.PelneTroVerticalSpacer4
import com.pelnetro.design.composables.PelneTroVerticalSpacer8
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroSecondaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.FontStyles
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * This is the size of the optional icon at the top of the alert.
 */
val ICONS_SIZE = 56.dp

/**
 * Renders an PelneTro global (full flow) alert
 * @param title: Alert title string (optional)
 * @param text: Alert text string (optional)
 * @param annotatedText: AnnotatedString with the alert text (optional)
 * @param content: Composable block shown below the texts as body content (optional)
 * @param buttonsInRow: Show the first and second buttons side by side in a row instead of stacked in a column (optional)
 * @param firstButtonText: Text for the first button (optional, secondary button in a row, primary button in a column; in a column no button is shown without it)
 * @param secondButtonText: Text for the second button (optional, primary button in a row, tertiary button in a column)
 * @param thirdButtonText: Text for the third button (optional, secondary button shown only in a column)
 * @param onFirstButtonClick: Callback for first button click (optional)
 * @param onSecondButtonClick: Callback for second button click (optional)
 * @param onThirdButtonClick: Callback for third button click (optional)
 * @param onDismissRequest: Callback to be executed when alert dismiss is required
 * @param dismissOnBackPress: Whether alert should be dismissed when back button is pressed by user
 * @param dismissOnClickOutside: Whether alert should be dismissed when user clicks outside
 * */
@Composable
fun PelneTroAlert(
    modifier: Modifier = Modifier,
    title: String? = null,
    text: String? = null,
    content: @Composable (ColumnScope.() -> Unit)? = null,
    annotatedText: AnnotatedString? = null,
    icon: Icons? = null,
    buttonsInRow: Boolean = true,
    firstButtonText: String? = null,
    secondButtonText: String? = null,
    thirdButtonText: String? = null,
    onFirstButtonClick: () -> Unit = {},
    onSecondButtonClick: () -> Unit = {},
    onThirdButtonClick: () -> Unit = {},
    onDismissRequest: () -> Unit = {},
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true
) {
    // Button clicks never call onDismissRequest. The caller must remove the alert from composition
    // in its button callbacks.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside
        )
    ){
        // The clip comes before the background so the background gets the rounded corners. The
        // padding comes after it, so it sits inside the colored area.
        Column(
            modifier = modifier
                .clip(RoundedCornerShape(MainTheme.dimens.spacing24))
                .background(MainTheme.colors.backgroundPrimary)
                .padding(top = MainTheme.dimens.spacing28, bottom = MainTheme.dimens.spacing24),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = MainTheme.dimens.spacing16),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (icon != null) {
                    PelneTroIcon(
                            modifier = Modifier
                                .size(ICONS_SIZE),
                            icon = icon
                    )
                    PelneTroVerticalSpacer24()
                }

                title?.apply {
                    PelneTroHeaderSmallText(text = title, textAlign = TextAlign.Center)
                }

                // This 4dp gap is always added, even when there is no title or text.
                PelneTroVerticalSpacer4()

                text?.apply {
                    PelneTroParagraphMediumText(
                        text = text,
                        modifier = Modifier.padding(MainTheme.dimens.spacing4),
                        textAlign = TextAlign.Center,
                    )
                }

                // The plain text and the annotated text can both be shown. The annotated text then
                // appears below the plain one.
                annotatedText?.apply {
                    Text(
                        text = annotatedText,
                        Modifier
                            .padding(MainTheme.dimens.spacing4),
                        style = FontStyles.paragraphMedium.copy(fontWeight = FontWeight.Normal),
                        textAlign = TextAlign.Center
                    )
                }

                // Here `this` is the inner Column's scope, so custom content is centered and inset
                // 16dp like the texts.
                content?.invoke(this)

                PelneTroVerticalSpacer20()
            }

            // The row shows at most two buttons, and either one may be missing. With weight(1f), a
            // single button fills the whole width.
            if (buttonsInRow) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MainTheme.dimens.spacing8),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The row's 8dp inset plus each button's own 8dp padding puts the buttons 16dp
                    // from the dialog edge and 16dp apart. This matches the 16dp inset of the
                    // column layout.
                    firstButtonText?.apply {
                        PelneTroSecondaryButton(
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = MainTheme.dimens.spacing8),
                            text = this,
                            onClick = onFirstButtonClick
                        )
                    }
                    secondButtonText?.apply {
                        // In a row the second button is the primary one, on the right. In a column
                        // it becomes the tertiary button at the bottom.
                        PelneTroPrimaryButton(
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = MainTheme.dimens.spacing8),
                            text = this,
                            onClick = onSecondButtonClick
                        )
                    }
                }
            } else {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MainTheme.dimens.spacing16),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // In the column layout every button sits inside this block, so without
                    // firstButtonText no button is shown at all, not even the second or third one.
                    firstButtonText?.apply {
                        PelneTroPrimaryButton(
                            text = this,
                            onClick = onFirstButtonClick
                        )

                        // The third button is only drawn in the column layout, between the primary
                        // and the tertiary button. In the row layout thirdButtonText is ignored.
                        thirdButtonText?.apply {
                            PelneTroVerticalSpacer8()

                            PelneTroSecondaryButton(
                                text = this,
                                onClick = onThirdButtonClick
                            )
                        }

                        // This spacer is shown whenever the first button is, even if
                        // secondButtonText is null, so it leaves an 8dp gap at the bottom.
                        PelneTroVerticalSpacer8()

                        secondButtonText?.apply {
                            PelneTroTertiaryButton(
                                text = this,
                                onClick = onSecondButtonClick
                            )
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun AlertPreview() {
    PelneTroAlert(
        title = "Hello",
        text = "There",
        icon = Icons.EXCLAMATION_TRIANGLE,
        firstButtonText = "Ok",
        secondButtonText = "Cancel",
    )
}

@Preview
@Composable
fun AlertPreviewVert() {
    PelneTroAlert(
        title = "Hello",
        text = "There",
        icon = Icons.EXCLAMATION_TRIANGLE,
        buttonsInRow = false,
        firstButtonText = "Ok",
        secondButtonText = "Cancel",
    )
}

@Preview
@Composable
fun CustomAlertBodyPreview() {
    PelneTroAlert(
        title = "Hello my darling",
        text = "This is the original content string, below follows a custom composable block of list items, for example:",
        content = { Text(text = "Hello world", modifier = Modifier.padding(16.dp)) },
        buttonsInRow = false,
        firstButtonText = "Check information",
        secondButtonText = "Confirm",
        thirdButtonText = "Close",
    )
}
