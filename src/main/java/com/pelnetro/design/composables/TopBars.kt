/*
 * Builds flat top app bars in the theme's colours. Both public PelneTroTopBar overloads pass the
 * title, optional navigation icon and colours to the private BaseTopBar, which wraps the Material
 * TopAppBar. Each overload supplies its own trailing actions as a RowScope lambda: the first shows
 * up to two optional icon buttons, the second one required text action. NavIcon and ActionIcon are
 * IconButton wrappers used in those slots.
 */
package com.pelnetro.design.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.pelnetro.design.theme.MainTheme

@Composable
fun PelneTroTopBar(
    title: String,
    navIcon: Int? = null,
    backgroundColor: Color = MainTheme.colors.backgroundPrimary,
    contentColor: Color = MainTheme.colors.contentPrimary,
    onNavClick: () -> Unit = {},
    actionIcon: Int? = null,
    onActionClick: () -> Unit = {},
    trailingIcon: Int? = null,
    onTrailingClick: () -> Unit = {}
) {
    BaseTopBar(
        title = title,
        navIcon = navIcon,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        onNavClick = onNavClick
    ) {
        // Each icon appears only when its resource id is non-null, so passing neither leaves the
        // actions slot empty.
        actionIcon?.let {
            ActionIcon(iconRes = it, onClick = onActionClick)
        }
        trailingIcon?.let {
            ActionIcon(
                iconRes = it,
                onClick = onTrailingClick,
                modifier = Modifier.padding(start = MainTheme.dimens.spacing12)
            )
        }
    }
}

@Composable
fun PelneTroTopBar(
    title: String,
    navIcon: Int? = null,
    backgroundColor: Color = MainTheme.colors.backgroundPrimary,
    contentColor: Color = MainTheme.colors.contentPrimary,
    onNavClick: () -> Unit = {},
    actionText: String,
    onActionClick: () -> Unit = {}
) {
    BaseTopBar(
        title = title,
        navIcon = navIcon,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        onNavClick = onNavClick
    ) {
        // The text takes the bar's contentColor, the same colour the title gets.
        ActionText(
            modifier = Modifier.padding(end = MainTheme.dimens.spacing12),
            text = actionText,
            color = contentColor,
            onClick = onActionClick
        )
    }
}

@Composable
fun ActionIcon(modifier: Modifier = Modifier, @DrawableRes iconRes: Int, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = MainTheme.colors.contentPrimary
        )
    }
}

@Composable
private fun BaseTopBar(
    title: String,
    navIcon: Int?,
    backgroundColor: Color = MainTheme.colors.backgroundPrimary,
    contentColor: Color = MainTheme.colors.contentPrimary,
    secondaryContentColor: Color = MainTheme.colors.contentSecondary,
    onNavClick: () -> Unit = {},
    content: @Composable RowScope.() -> Unit = {},
) {
    // A null value, rather than an empty lambda, makes TopAppBar leave out the navigation slot so
    // the title starts at the bar's own inset.
    val navigationIcon: (@Composable () -> Unit)? =
        if (navIcon != null) {
            {
                NavIcon(navIcon, onNavClick)
            }
        } else {
            null
        }

    TopAppBar(
        title = {
            Title(
                text = title,
                color = contentColor,
            )
        },
        navigationIcon = navigationIcon,
        actions = content,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        elevation = 0.dp
    )
}

@Composable
fun NavIcon(@DrawableRes iconRes: Int, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // With no tint given, Icon uses LocalContentColor, which TopAppBar sets from contentColor.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(MainTheme.dimens.spacing24)
        )
    }
}
