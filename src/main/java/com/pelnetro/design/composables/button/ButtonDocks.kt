/*
 * Builds bottom docks that stack buttons vertically inside a full-width, padded, themed column.
 * Every public dock passes its buttons to the private DockContainer, which sets the background,
 * width, padding and top alignment. The triple and quadruple docks build their own primary,
 * secondary and tertiary buttons from a text, an enabled flag and a click callback, and set a
 * minimum height. The generic and double docks render caller-supplied slots instead.
 */
package com.pelnetro.design.composables.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.PelneTroVerticalSpacer12
import com.pelnetro.design.theme.MainTheme

/**
 * The minimum dock heights rise by 60 dp for each added button (80, 140, 200, 260). In this file
 * only the triple and quadruple values are applied, as heightIn floors.
 */
val SINGLE_BUTTON_DOCK_HEIGHT = 80.dp
val DOUBLE_BUTTON_DOCK_HEIGHT = 140.dp
val TRIPLE_BUTTON_DOCK_HEIGHT = 200.dp
val QUADRUPLE_BUTTON_DOCK_HEIGHT = 260.dp

/**
 * Generic button dock
 */
@Composable
fun PelneTroButtonDock(
    modifier: Modifier = Modifier,
    color: Color = MainTheme.colors.backgroundPrimary,
    buttons: @Composable () -> Unit
) {
    // Only this dock forwards a caller-chosen color; the others use DockContainer's default
    // background. No minimum height is set, so the dock sizes to whatever the slot emits.
    DockContainer(modifier = modifier, color = color) {
        buttons()
    }
}

/**
 * Dock with two vertically stacked buttons provided by
 * caller using the provided slots.
 */
@Composable
fun PelneTroDoubleButtonDock(
    modifier: Modifier = Modifier,
    topButton: @Composable () -> Unit,
    botButton: @Composable () -> Unit
) {
    // Unlike the triple and quadruple docks, this one adds no heightIn floor, so its height is the
    // two slots plus the spacer and padding.
    DockContainer(modifier = modifier) {
        topButton()
        PelneTroVerticalSpacer12()
        botButton()
    }
}

/**
 * 3-button dock with Primary, Secondary and Tertiary buttons.
 */
@Composable
fun PelneTroTripleButtonDock(
    modifier: Modifier = Modifier,
    firstText: String,
    onFirstClick: (() -> Unit)? = {},
    secondText: String,
    onSecondClick: (() -> Unit)? = {},
    thirdText: String,
    onThirdClick: (() -> Unit)? = {},
    firstEnabled: Boolean = true,
    secondEnabled: Boolean = true,
    thirdEnabled: Boolean = true
) {
    // A null callback becomes an empty lambda, so the button still gets a handler and a click does
    // nothing; whether a button is disabled depends only on its enabled flag. The 200 dp floor
    // works with Arrangement.Top, so spare height collects below the tertiary button.
    DockContainer(
        modifier = modifier.heightIn(min = TRIPLE_BUTTON_DOCK_HEIGHT)
    ) {
        // PRIMARY button
        PelneTroPrimaryButton(
            text = firstText,
            enabled = firstEnabled,
            onClick = onFirstClick ?: {}
        )

        PelneTroVerticalSpacer12()

        // SECONDARY button
        PelneTroSecondaryButton(
            text = secondText,
            enabled = secondEnabled,
            onClick = onSecondClick ?: {}
        )

        PelneTroVerticalSpacer12()

        // TERTIARY button
        PelneTroTertiaryButton(
            text = thirdText,
            enabled = thirdEnabled,
            onClick = onThirdClick ?: {}
        )
    }
}


/**
 * 4-button dock with Primary, Secondary x2 and Tertiary.
 */
@Composable
fun PelneTroQuadrupleButtonDock(
    modifier: Modifier = Modifier,
    firstText: String,
    onFirstClick: (() -> Unit)? = {},
    secondText: String,
    onSecondClick: (() -> Unit)? = {},
    thirdText: String,
    onThirdClick: (() -> Unit)? = {},
    fourthText: String,
    onFourthClick: (() -> Unit)? = {},
    firstEnabled: Boolean = true,
    secondEnabled: Boolean = true,
    thirdEnabled: Boolean = true,
    fourthEnabled: Boolean = true
) {
    // This has the same layout as the triple dock with a second secondary button added, so three
    // spacers separate the four buttons. The 260 dp floor and null-callback handling behave the
    // same way.
    DockContainer(
        modifier = modifier.heightIn(min = QUADRUPLE_BUTTON_DOCK_HEIGHT)
    ) {
        // PRIMARY button
        PelneTroPrimaryButton(
            text = firstText,
            enabled = firstEnabled,
            onClick = onFirstClick ?: {}
        )

        PelneTroVerticalSpacer12()

        // SECONDARY button #1
        PelneTroSecondaryButton(
            text = secondText,
            enabled = secondEnabled,
            onClick = onSecondClick ?: {}
        )

        PelneTroVerticalSpacer12()

        // SECONDARY button #2
        PelneTroSecondaryButton(
            text = thirdText,
            enabled = thirdEnabled,
            onClick = onThirdClick ?: {}
        )

        PelneTroVerticalSpacer12()

        // TERTIARY button
        PelneTroTertiaryButton(
            text = fourthText,
            enabled = fourthEnabled,
            onClick = onFourthClick ?: {}
        )
    }
}

@Composable
private fun DockContainer(
    modifier: Modifier = Modifier,
    color: Color = MainTheme.colors.backgroundPrimary,
    content: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier comes first, and the background is applied before the padding, so the
    // color also fills the padded border. fillMaxWidth makes every dock span its parent's width.
    Column(
        modifier = modifier
            .background(color)
            .fillMaxWidth()
            .padding(MainTheme.dimens.spacing16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Content runs in ColumnScope, so the buttons and spacers a dock emits stack top to bottom
        // in call order.
        content()
    }
}
