/*
 * Renders a section header as one row: a title with an optional subtitle on the left and optional
 * tappable action text on the right, all over a background colour. Colours and spacing default to
 * the theme values. A separate instruction label reuses the header's side padding so that both
 * line up, and a preview shows the header with every optional part filled.
 */
package com.pelnetro.design.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pelnetro.design.theme.MainTheme

/**
 * Top offsets for the action text: the larger one is used when a subtitle with text is present,
 * the smaller one otherwise.
 */
private val smallSpacing = 6.dp
private val largeSpacing = 17.dp

@Composable
fun PelneTroSectionHeader(
    title: String,
    subtitle: String? = null,
    actionText: String? = null,
    backgroundColor: Color = MainTheme.colors.backgroundPrimary,
    titleColor: Color = MainTheme.colors.contentPrimary,
    subtitleColor: Color = MainTheme.colors.contentSecondary,
    onActionClick: () -> Unit = {}
) {
    // The background comes before the paddings, so it fills the padded area. The result is
    // 16dp-style side insets, with a larger top gap than bottom gap.
    Row(
        modifier = Modifier
            .background(backgroundColor)
            .padding(horizontal = MainTheme.dimens.spacing16, vertical = 0.dp)
            .padding(top = MainTheme.dimens.spacing24, bottom = MainTheme.dimens.spacing8),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The weight lets the text column take all width the action text leaves. The end gap
        // applies only when the action text is non-empty.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(
                    end = if (!actionText.isNullOrEmpty()) MainTheme.dimens.spacing16 else 0.dp
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PelneTroHeaderSmallText(text = title, color = titleColor,)
            if (subtitle != null) {
                Subtitle(text = subtitle, color = subtitleColor)
            }
        }
            // With subtitle "There are details here", the action text's top padding is 17dp. With
            // a null or empty subtitle, it is 6dp. The action text uses the title colour.
            if (actionText != null) {
                ActionText(
                    modifier = Modifier.padding(top = if (!subtitle.isNullOrEmpty()) largeSpacing else smallSpacing),
                    text = actionText,
                    color = titleColor,
                    onClick = onActionClick
                )
            }
    }
}

/**
 * An instruction line under a section header, in the secondary paragraph style and with the
 * header's side padding.
 */
@Composable
fun PelneTroSectionInstructionLabel(text: String) {
    PelneTroParagraphSmallText(
        modifier = Modifier
            .padding(horizontal = MainTheme.dimens.spacing16)
            .padding(bottom = MainTheme.dimens.spacing8),
        text = text,
        color = MainTheme.colors.contentSecondary
    )
}

@Preview
@Composable
fun PelneTroSectionHeaderPreview() {
    PelneTroSectionHeader(
        title = "This section",
        subtitle = "There are details here",
        actionText = "Label",
        onActionClick = {}
    )
}
