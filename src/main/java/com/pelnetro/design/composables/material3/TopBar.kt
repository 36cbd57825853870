@file:OptIn(ExperimentalMaterial3Api::class)

package com.pelnetro.design.composables.material3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import com.pelnetro.design.composables.PelneTroHeaderLargeText
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.theme.MainTheme

/**
 * PelneTro center-aligned top bar displays a navigation icon, a title, and actions.
 *
 * @param title The title to be displayed in the center of the top app bar.
 * @param navIconRes The drawable resource used to display the navigation icon. If null, no
 * navigation icon is shown.
 * @param actions Defines the actions' [RowScope] that will be displayed at the end of the top app bar.
 * @param windowInsets A window insets that the app bar will respect.
 * @param colors [TopAppBarColors] that will be used to resolve the colors used for this top app
 * bar in different states. See [TopAppBarDefaults.topAppBarColors].
 * @param scrollBehavior a [TopAppBarScrollBehavior] applied by this top app bar, or null.
 * @param expandedHeight The height for the top app bar.
 * @param onNavigationClick handler for a navigation button action.
 */
@Composable
fun PelneTroCenterAlignedTopBar(
    title: String,
    navIconRes: Int? = null,
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = MainTheme.colors.backgroundPrimary
    ),
    scrollBehavior: TopAppBarScrollBehavior? = null,
    expandedHeight: Dp = TopAppBarDefaults.TopAppBarExpandedHeight,
    onNavigationClick: () -> Unit = {}
) {
    // Pass the height by name: after type the positional slots are collapsedHeight and
    // mediumExpandedHeight, so a positional value would set the wrong height.
    BaseMaterial3TopBar(
        title,
        navIconRes,
        actions,
        windowInsets,
        colors,
        scrollBehavior,
        Material3TopBarType.CenterAligned,
        centerAlignedExpandedHeight = expandedHeight,
        onNavigationClick = onNavigationClick
    )
}

/**
 * PelneTro medium-height top app bar displays a navigation icon, a title and optional actions.
 *
 * @param title The title to be displayed in the top app bar.
 * @param navIconRes The drawable resource used to display the navigation icon. If null, no
 * navigation icon is shown.
 * @param actions Defines the actions' [RowScope] that will be displayed at the end of the top app bar.
 * @param windowInsets A window insets that the app bar will respect.
 * @param colors [TopAppBarColors] that will be used to resolve the colors used for this top app
 * bar in different states. See [TopAppBarDefaults.topAppBarColors].
 * @param scrollBehavior a [TopAppBarScrollBehavior] applied by this top app bar, or null.
 * @param collapsedHeight The height of the top app bar when it is collapsed.
 * @param expandedHeight The height of the top app bar when it is fully expanded.
 * @param onNavigationClick handler for a navigation button action.
 */
@Composable
fun PelneTroMediumTopBar(
    title: String,
    navIconRes: Int? = null,
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = MainTheme.colors.backgroundPrimary
    ),
    scrollBehavior: TopAppBarScrollBehavior? = null,
    collapsedHeight: Dp = TopAppBarDefaults.MediumAppBarCollapsedHeight,
    expandedHeight: Dp = TopAppBarDefaults.MediumAppBarExpandedHeight,
    onNavigationClick: () -> Unit = {},
) {
    // centerAlignedExpandedHeight stays at its default here because the Medium branch never reads
    // it.
    BaseMaterial3TopBar(
        title,
        navIconRes,
        actions,
        windowInsets,
        colors,
        scrollBehavior,
        Material3TopBarType.Medium,
        collapsedHeight = collapsedHeight,
        mediumExpandedHeight = expandedHeight,
        onNavigationClick = onNavigationClick
    )
}

/**
 * Shared implementation of the PelneTro Material 3 top bars; draws the bar for the given [type].
 */
@Composable
private fun BaseMaterial3TopBar(
    title: String,
    navIconRes: Int?,
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    colors: TopAppBarColors,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    type: Material3TopBarType,

    // Used by the medium bar
    collapsedHeight: Dp = TopAppBarDefaults.MediumAppBarCollapsedHeight,
    // For medium sizes params
    mediumExpandedHeight: Dp = TopAppBarDefaults.MediumAppBarExpandedHeight,
    // For center-aligned sizes params
    centerAlignedExpandedHeight: Dp = TopAppBarDefaults.TopAppBarExpandedHeight,
    onNavigationClick: () -> Unit = {}
) {
    // Each branch reads only its own height parameters. Medium ignores
    // centerAlignedExpandedHeight, and CenterAligned ignores both collapsedHeight and
    // mediumExpandedHeight.
    when (type) {
        // The medium bar uses the large header style for its title, while the center-aligned bar
        // uses the large label style.
        Material3TopBarType.Medium -> MediumTopAppBar(
            title = { PelneTroHeaderLargeText(text = title) },
            navigationIcon = {
                if (navIconRes != null) {
                    // When navIconRes is null the slot composes nothing, so there is no button and
                    // onNavigationClick is never invoked.
                    NavIcon(navIconRes, onNavigationClick)
                }
            },
            actions = actions,
            expandedHeight = mediumExpandedHeight,
            collapsedHeight = collapsedHeight,
            windowInsets = windowInsets,
            colors = colors,
            scrollBehavior = scrollBehavior
        )

        // Unlike MediumTopAppBar, this bar takes only an expanded height and has no collapsed
        // height to set.
        Material3TopBarType.CenterAligned -> CenterAlignedTopAppBar(
            title = { PelneTroLabelLargeText(text = title) },
            navigationIcon = {
                if (navIconRes != null) {
                    // Same rule as the medium bar: a null resource leaves the slot empty and drops
                    // the click handler.
                    NavIcon(navIconRes, onNavigationClick)
                }
            },
            actions = actions,
            expandedHeight = centerAlignedExpandedHeight,
            windowInsets = windowInsets,
            colors = colors,
            scrollBehavior = scrollBehavior
        )

        else -> {
            // Other types draw nothing.
        }
    }

}

/**
 * Shared navigation button for both bar types. iconRes must name a drawable that painterResource
 * can load.
 */
@Composable
fun NavIcon(iconRes: Int, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // The icon is drawn at MainTheme.dimens.spacing24 whatever the drawable's own size, so
        // differently sized assets look the same in the bar.
        Icon(
            painterResource(iconRes), null,
            Modifier
                .size(MainTheme.dimens.spacing24),
            tint = LocalContentColor.current
        )
    }
}
