/*
 * Builds the app's modal dialogs from three layers. BaseDialog opens a platform Dialog and centers
 * its content in a box with side padding. PelneTroBaseDialog draws a rounded card holding an
 * optional icon, title and body, followed by a slot for buttons. PelneTroAlertDialog fills that
 * slot with one or two buttons in a row, and PelneTroTripleButtonsAlertDialog fills it with three
 * stacked buttons. Every button is drawn by DialogButton, and dismiss callbacks are passed
 * straight down to the Dialog.
 */
package com.pelnetro.design.composables.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.pelnetro.design.composables.PelneTroDialogActionText
import com.pelnetro.design.composables.PelneTroDialogContentText
import com.pelnetro.design.composables.PelneTroDialogHeaderText
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroVerticalSpacer16
import com.pelnetro.design.composables.PelneTroVerticalSpacer4
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Gap between the body and the button area. It is added even when icon, title and text are all
 * null.
 */
private val BottomSpacerHeight = 44.dp

private val ButtonHorizontalPadding = 18.dp

/**
 * The default properties turn off the platform's default width, so the padded Box below sets the
 * dialog's width. Callers passing their own properties decide this themselves.
 */
@Composable
fun BaseDialog(
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    onDismissRequest: () -> Unit,
    content: @Composable () -> Unit
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = properties
    ) {
        // Leaves a tenth of the screen width free on each side
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = with(LocalConfiguration.current) { (screenWidthDp * 0.2 / 2).toFloat() }.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The content is centered in the remaining width. For example, on a 400dp wide screen
            // the padding is 400 * 0.2 / 2 = 40dp per side, which leaves 320dp.
            content()
        }
    }
}

/**
 * A button click only invokes its action. The dialog stays on screen until the caller stops
 * composing it. The color parameter tints only the button labels.
 */
@Composable
fun PelneTroAlertDialog(
    modifier: Modifier = Modifier,
    title: String? = null,
    text: String? = null,
    icon: Icons? = null,
    color: Color = MainTheme.colors.contentAccent,
    leftButtonText: String? = null,
    rightButtonText: String,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    leftButtonAction: () -> Unit = {},
    rightButtonAction: () -> Unit = {},
    onDismissRequest: () -> Unit = {}
) {
    PelneTroBaseDialog(
        modifier = modifier,
        title = title,
        text = text,
        icon = icon,
        properties = properties,
        onDismissRequest = onDismissRequest
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The left button is drawn only when leftButtonText is non-null. Arrangement.End keeps
            // the right button at the far edge in both cases, with the left button placed just
            // before it.
            leftButtonText?.let {
                DialogButton(leftButtonText, color, leftButtonAction)
            }
            DialogButton(rightButtonText, color, rightButtonAction)
        }
    }
}

/**
 * The caller's modifier comes before the clip and background, so any size it sets applies to the
 * whole rounded card.
 */
@Composable
fun PelneTroBaseDialog(
    modifier: Modifier = Modifier,
    title: String?,
    text: String?,
    icon: Icons? = null,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    onDismissRequest: () -> Unit = {},
    buttons: @Composable () -> Unit,
) {
    BaseDialog(
        properties = properties,
        onDismissRequest = onDismissRequest,
    ) {
        // The clip comes before the background so the background follows the rounded corners. The
        // bottom padding applies below the buttons.
        Column(
            modifier = modifier
                .clip(RoundedCornerShape(MainTheme.dimens.spacing4))
                .background(MainTheme.colors.backgroundPrimary)
                .padding(bottom = MainTheme.dimens.spacing8),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // There is no bottom padding here, and the buttons sit outside this column, so the
            // start and end insets do not shift them. When an icon is present, the icon, title and
            // text are all centered horizontally; otherwise they are start-aligned.
            Column(
                modifier = Modifier
                    .padding(
                        start = MainTheme.dimens.spacing24,
                        top = MainTheme.dimens.spacing24,
                        end = MainTheme.dimens.spacing16,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = if (icon == null) {
                    Alignment.Start
                } else {
                    Alignment.CenterHorizontally
                },
            ) {
                icon?.let {
                    PelneTroIcon(icon = icon, modifier = Modifier
                        .size(MainTheme.dimens.spacing24))
                    PelneTroVerticalSpacer16()
                }
                if (title != null) {
                    PelneTroDialogHeaderText(text = title)
                }
                // The spacer is added only when both title and text exist, so a title or body on
                // its own gets no extra gap.
                if (title != null && text != null) {
                    PelneTroVerticalSpacer16()
                }
                if (text != null) {
                    PelneTroDialogContentText(text = text)
                }
                Spacer(Modifier.height(BottomSpacerHeight))
            }
            buttons()
        }
    }
}

/**
 * footerAction is wired as the dismiss request, so it runs when the Dialog asks to close rather
 * than from any button. The three buttons use DialogButton's default accent color.
 */
@Composable
fun PelneTroTripleButtonsAlertDialog(
    modifier: Modifier = Modifier,
    title: String?,
    text: String?,
    icon: Icons? = null,
    topButtonText: String,
    midButtonText: String,
    botButtonText: String,
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    topButtonAction: () -> Unit = {},
    midButtonAction: () -> Unit = {},
    lowerButtonAction: () -> Unit = {},
    footerAction: () -> Unit = {},
) {
    PelneTroBaseDialog(
        modifier = modifier,
        title = title,
        text = text,
        icon = icon,
        properties = properties,
        onDismissRequest = footerAction
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            // The buttons are stacked right-aligned in the order top, middle, bottom, with a small
            // spacer between each pair.
            DialogButton(topButtonText, onClick = topButtonAction)
            PelneTroVerticalSpacer4()
            DialogButton(midButtonText, onClick = midButtonAction)
            PelneTroVerticalSpacer4()
            DialogButton(botButtonText, onClick = lowerButtonAction)
        }
    }
}

@Composable
private fun DialogButton(text: String, color: Color = MainTheme.colors.contentAccent, onClick: () -> Unit) {
    TextButton(
        onClick = onClick,
        contentPadding = PaddingValues(horizontal = ButtonHorizontalPadding)
    ) {
        // Labels are uppercased with Kotlin's locale-invariant uppercase, so callers pass them in
        // normal case.
        PelneTroDialogActionText(text = text.uppercase(), color = color)
    }
}
