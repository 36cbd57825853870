/*
 * Builds an information screen by turning nullable options into the non-null arguments of
 * DynamicButtonDynamicBodyScreen and passing the message content as its body lambda. InfoContent
 * draws the main message in one of three text styles, then an optional sub-message, in a padded
 * column. The two previews call the entry point with two and with three button labels.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroParagraphSmallText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Each nullable modifier, scale or click argument is replaced by a default before forwarding
 * (Modifier, ContentScale.Fit or an empty lambda), so passing null acts like omitting it. A button
 * label whose show flag is false is forwarded as null: primaryButtonText "OK" with
 * showPrimaryButton false reaches the body screen as null.
 */
@Composable
fun DynamicButtonInformationScreen(
    modifier: Modifier? = Modifier,
    title: String,
    icon: @Composable (() -> Unit)? = null,
    infoMessage: String,
    subInfoMessage: String? = null,
    showPrimaryButton: Boolean = false,
    showSecondaryButton: Boolean = false,
    primaryButtonText: String? = null,
    secondaryButtonText: String? = null,
    tertiaryButtonText: String? = null,
    centered: Boolean = false,
    onPrimaryClick: (() -> Unit)? = {},
    onSecondaryClick: (() -> Unit)? = {},
    onTertiaryClick: (() -> Unit)? = {},
    onFourthClick: (() -> Unit)? = {},
    onFifthClick: (() -> Unit)? = {},
    footerText: String? = null,
    scale: ContentScale? = ContentScale.Fit,
    showDivider: Boolean = false,
    style: InfoMessageStyle? = InfoMessageStyle.PARAGRAPH,
    imageUrl: String? = null,
    onBackClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null
) {
    // style, infoMessage, subInfoMessage, centered, footerText and showDivider reach the screen
    // only through this body lambda. A button is shown when its show flag is set (the tertiary one
    // when it has a text). The body screen has no fourth or fifth button, so onFourthClick and
    // onFifthClick have no slot there.
    DynamicButtonDynamicBodyScreen(
        modifier = modifier ?: Modifier,
        title = title,
        header = icon,
        primaryButtonText = primaryButtonText.takeIf { showPrimaryButton },
        secondaryButtonText = secondaryButtonText.takeIf { showSecondaryButton },
        tertiaryButtonText = tertiaryButtonText,
        primaryClick = onPrimaryClick ?: {},
        secondaryClick = onSecondaryClick ?: {},
        tertiaryClick = onTertiaryClick ?: {},
        scale = scale ?: ContentScale.Fit,
        // The product image shows only when no icon is given; the back and close icons only with
        // an action.
        imageUrl = imageUrl,
        showBackIcon = onBackClick != null,
        backClick = onBackClick ?: {},
        showCloseIcon = onCloseClick != null,
        closeClick = onCloseClick ?: {},
        bodyContent = {
            InfoContent(style, infoMessage, subInfoMessage, centered)
            if (showDivider) {
                // Padded only at the top, so the divider sits one spacing16 below the message
                // column, which has no bottom padding of its own.
                Divider(modifier = Modifier.padding(top = MainTheme.dimens.spacing16))
            }
            if (footerText != null) {
                // Only a null footerText is skipped; an empty string is not null, so it still adds
                // a padded text element.
                PelneTroParagraphSmallText(
                    modifier = Modifier.padding(MainTheme.dimens.spacing16),
                    text = footerText
                )
            }
        }
    )
}

/**
 * Arrangement.spacedBy only adds gaps between children, so with a null subInfoMessage and one
 * message there is no gap at all.
 */
@Composable
fun InfoContent(
    style: InfoMessageStyle?,
    infoMessage: String,
    subInfoMessage: String?,
    centered: Boolean
) {
    // Read once so that the padding and the item spacing use the same theme value.
    val spacing16 = MainTheme.dimens.spacing16
    // No bottom padding; the body is followed by the buttons
    Column(
        modifier = Modifier.padding(start = spacing16, top = spacing16, end = spacing16),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(
            spacing16,
            Alignment.Top
        )
    ) {

        // The style argument is nullable, so a null style falls to the else branch and draws no
        // main message. In that case only subInfoMessage, if given, appears.
        when (style) {
            // In every branch, a textAlign of null when not centered leaves the text component's
            // own default alignment in place.
            InfoMessageStyle.PARAGRAPH -> {
                PelneTroParagraphMediumText(
                    modifier = Modifier.fillMaxWidth(),
                    text = infoMessage,
                    textAlign = if (centered) TextAlign.Center else null,
                )
            }

            InfoMessageStyle.LABEL_MEDIUM -> {
                PelneTroLabelMediumText(
                    modifier = Modifier.fillMaxWidth(),
                    text = infoMessage,
                    textAlign = if (centered) TextAlign.Center else null,
                )
            }

            InfoMessageStyle.HEADER_SMALL -> {
                PelneTroHeaderSmallText(
                    modifier = Modifier.fillMaxWidth(),
                    text = infoMessage,
                    textAlign = if (centered) TextAlign.Center else null,
                )
            }

            else -> {}
        }

        // The sub-message is drawn in paragraph style whatever the style argument is. It takes the
        // same alignment as the main message.
        if (subInfoMessage != null) {
            PelneTroParagraphMediumText(
                modifier = Modifier.fillMaxWidth(),
                text = subInfoMessage,
                textAlign = if (centered) TextAlign.Center else null
            )
        }
    }
}

/**
 * Uses the LABEL_MEDIUM style with two shown buttons, centered text and a divider. No back or
 * close icon is requested, because both callbacks keep their null defaults.
 */
@Preview
@Composable
fun DynamicButtonInformationScreenPreview() {
    val style = InfoMessageStyle.LABEL_MEDIUM

    DynamicButtonInformationScreen(
        title = "Screen Title",
        icon = {
            PelneTroIcon(icon = Icons.INFO_CIRCLE)
        },
        infoMessage = "Some Message Displayed Here",
        subInfoMessage = "My SubInfo Message",
        showPrimaryButton = true,
        primaryButtonText = "Primary Button Text",
        showSecondaryButton = true,
        secondaryButtonText = "Secondary Button Text",
        tertiaryButtonText = null,
        centered = true,
        showDivider = true,
        style = style
    )
}

/**
 * The tertiary label is given without a show flag, since only the primary and secondary labels are
 * gated. The style defaults to PARAGRAPH, and centered false keeps the default alignment.
 */
@Preview
@Composable
fun TripleButtonInformationScreenPreview() {
    DynamicButtonInformationScreen(
        title = "Screen Title",
        icon = {
            PelneTroIcon(
                icon = Icons.INFO_CIRCLE,
                tint = MainTheme.colors.primary
            )
        },
        infoMessage = "Some Message Displayed Here",
        subInfoMessage = "My SubInfo Message",
        showPrimaryButton = true,
        primaryButtonText = "Primary Button Text",
        showSecondaryButton = true,
        secondaryButtonText = "Secondary Button Text",
        tertiaryButtonText = "Tertiary Button Text",
        centered = false,
        showDivider = true
    )
}
