/*
 * Builds a flat top app bar in Compose with a one-line title, a navigation icon button that can
 * show a small badge over its corner, and an optional panic action. TopBar passes its click
 * lambdas straight to the child buttons, and the panic action is drawn by PanicButtonIcon, which
 * adds haptic feedback before calling back. Two previews show the bar with and without a badge.
 */
package com.brabefen.luna.ui.widgets

import android.view.HapticFeedbackConstants
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.pelnetro.design.composables.Title
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * onHamburgerIconClick fires for whatever drawable is passed as icon, not only the default
 * hamburger; a null badgeIcon draws no badge.
 */
@Composable
fun TopBar(
    title: String,
    @DrawableRes icon: Int = Icons.HAMBURGER.resId,
    showPanicButton: Boolean = false,
    onHamburgerIconClick: () -> Unit,
    onPanicClick: () -> Unit = {},
    @DrawableRes badgeIcon: Int? = null
) {

    TopAppBar(
        title = {
            Title(
                text = title,
                color = MainTheme.colors.contentPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        },
        navigationIcon = {
            IconButton(
                onClick = onHamburgerIconClick
            ) {
                // The Box stacks the badge on top of the main icon, which lets the badge use
                // align(TopEnd) within the icon's bounds.
                Box {
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = null
                    )
                    // The 3dp right and 3dp up offset pushes the badge partly past the icon's
                    // top-right corner; its tint overrides the bar's contentColor.
                    badgeIcon?.let {
                        Icon(
                            painter = painterResource(it),
                            contentDescription = null,
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .offset(
                                    x = 3.dp,
                                    y = (-3).dp,
                                ),
                            tint = MainTheme.colors.backgroundAccent
                        )
                    }
                }

            }
        },
        actions = {
            if (showPanicButton) {
                // When showPanicButton is false the actions slot stays empty and onPanicClick is
                // never called.
                PanicButtonIcon(
                    onClick = onPanicClick
                )
            }
        },
        backgroundColor = MainTheme.colors.backgroundDisabled,
        contentColor = MainTheme.colors.contentPrimary,
        elevation = 0.dp,
    )
}

@Composable
@Preview
fun TopBarColorIconPreview() {
    // Renders the badge variant with a drawable from this app's own resources.
    TopBar(
        title = "House of Pain",
        showPanicButton = true,
        onHamburgerIconClick = {},
        onPanicClick = {},
        badgeIcon = R.drawable.ic_blue_circle
    )
}

@Composable
@Preview
fun TopBarPreview() {
    TopBar(
        title = "My House",
        showPanicButton = true,
        onHamburgerIconClick = {},
        onPanicClick = {}
    )
}

@Composable
fun PanicButtonIcon(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The view is read during composition so the click lambda can request haptic feedback on it
    // later.
    val view = LocalView.current
    // clickable comes before padding, so the tappable area includes the end spacing as well as the
    // icon.
    Box(
        modifier = modifier
            .clickable {
                // Feedback is requested before onClick runs, so it still happens if the callback
                // throws.
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                onClick()
            }
            .padding(end = MainTheme.dimens.spacing16),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(Icons.PANIC_BUTTON.resId),
            contentDescription = null,
            tint = MainTheme.colors.contentNegative,
        )
    }
}
