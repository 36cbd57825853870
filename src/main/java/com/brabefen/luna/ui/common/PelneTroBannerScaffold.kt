/*
 * Lays a notification banner over a screen's content and picks one of four banner composables from
 * a BannerState. PelneTroBannerScaffold wraps a Material Scaffold in PelneTroBannerContainer. The
 * container draws the content, then an optional overlay, then calls showBanner. showBanner reads
 * the type, title, timing and flags from the state and its config. One state object, created with
 * rememberPelneTroBannerState, decides whether the banner shows, and it is hidden on dismiss when
 * no dismiss callback is passed.
 */
package com.brabefen.luna.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.DrawerDefaults
import androidx.compose.material.FabPosition
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.contentColorFor
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp

import com.pelnetro.design.composables.banner.BannerType
import com.pelnetro.design.composables.banner.PelneTroNegativeBanner
import com.pelnetro.design.composables.banner.PelneTroNeutralBanner
import com.pelnetro.design.composables.banner.PelneTroPositiveBanner
import com.pelnetro.design.composables.banner.PelneTroWarningBanner

/**
 * Stacks content, an optional touch-blocking overlay and the banner in one Box. The banner appears
 * only while bannerState.isShowing() is true.
 */
@Composable
fun PelneTroBannerContainer(
    modifier: Modifier = Modifier,
    bannerModifier: Modifier = Modifier,
    bannerState: BannerState,
    blockTouches: Boolean = false,
    onBannerDismiss: ((BannerType) -> Unit)? = null,
    content: @Composable () -> Unit
) {

    // The caller's modifier sizes this Box, and its children stack in call order, so each later
    // child draws above the earlier ones.
    Box(modifier = modifier) {
        // Drawn first, so it sits under both the overlay and the banner.
        content()

        // Full-size overlay with a pointer input handler while the banner is visible
        if (blockTouches && bannerState.isShowing()) {
            // Placed after the content and before the banner, so it covers the content while the
            // banner stays above it. The handler body is empty, and pointerInput is keyed on the
            // constant Unit, so the handler is not restarted on recomposition.
            Box(Modifier.fillMaxSize().pointerInput(Unit) {})
        }

        // Called last so the banner draws over the content and the overlay; it emits nothing when
        // the state is not showing.
        showBanner(bannerModifier, bannerState, onBannerDismiss)
    }

}

/**
 * Wraps a Material Scaffold in PelneTroBannerContainer and forwards every Scaffold parameter
 * unchanged, so the banner floats over the Scaffold.
 */
@Composable
fun PelneTroBannerScaffold(
    modifier: Modifier = Modifier,
    bannerModifier: Modifier = Modifier,
    bannerState: BannerState,
    blockTouches: Boolean = false,
    onBannerDismiss: ((BannerType) -> Unit)? = null,
    scaffoldState: ScaffoldState = rememberScaffoldState(),
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable (SnackbarHostState) -> Unit = { SnackbarHost(it) },
    floatingActionButton: @Composable () -> Unit = {},
    floatingActionButtonPosition: FabPosition = FabPosition.End,
    isFloatingActionButtonDocked: Boolean = false,
    drawerContent: @Composable (ColumnScope.() -> Unit)? = null,
    drawerGesturesEnabled: Boolean = true,
    drawerShape: Shape = MaterialTheme.shapes.large,
    drawerElevation: Dp = DrawerDefaults.Elevation,
    drawerBackgroundColor: Color = MaterialTheme.colors.surface,
    drawerContentColor: Color = contentColorFor(drawerBackgroundColor),
    drawerScrimColor: Color = DrawerDefaults.scrimColor,
    backgroundColor: Color = MaterialTheme.colors.background,
    contentColor: Color = contentColorFor(backgroundColor),
    content: @Composable (PaddingValues) -> Unit
) {

    // Every banner argument passes straight through, and only the Scaffold becomes the container's
    // content.
    PelneTroBannerContainer(
        modifier = modifier,
        bannerModifier = bannerModifier,
        bannerState = bannerState,
        blockTouches = blockTouches,
        onBannerDismiss = onBannerDismiss
    ) {
        // The Scaffold always fills the container, so the outer modifier controls the overall
        // size, not this one.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            scaffoldState = scaffoldState,
            topBar = topBar,
            bottomBar = bottomBar,
            snackbarHost = snackbarHost,
            floatingActionButton = floatingActionButton,
            floatingActionButtonPosition = floatingActionButtonPosition,
            isFloatingActionButtonDocked = isFloatingActionButtonDocked,
            drawerContent = drawerContent,
            drawerGesturesEnabled = drawerGesturesEnabled,
            drawerShape = drawerShape,
            drawerElevation = drawerElevation,
            drawerBackgroundColor = drawerBackgroundColor,
            drawerContentColor = drawerContentColor,
            drawerScrimColor = drawerScrimColor,
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            content = content
        )
    }

}

/**
 * Draws the banner that matches bannerState.getBannerType() while the state is showing. Every
 * branch passes the same arguments: the state's content as parentViewTag, its title and stay time,
 * config.statusBarColor as the background, config.showLeftIcon for the leading icon,
 * getShowRightIconButton() as isPersistent and config.showRightTextButton as hasButton.
 */
@Composable
fun showBanner(
    modifier: Modifier = Modifier,
    bannerState: BannerState,
    onDismiss: ((BannerType) -> Unit)? = null
) {

    // Read before the visibility check, but only used inside the showing branch.
    val config = bannerState.config

    // When this is false nothing is emitted here, and the container skips its overlay too, because
    // both read the same isShowing() check.
    if (bannerState.isShowing()) {
        when (bannerState.getBannerType()) {
            BannerType.POSITIVE_BANNER -> {
                // The Boolean the banner passes in is ignored. With a caller callback, hide() is
                // not called here, so the banner stays until the caller hides the state itself.
                // Without a callback, dismissal hides the state directly.
                val onDismissLambda: (Boolean) -> Unit = {
                    if (onDismiss != null) {
                        onDismiss(BannerType.POSITIVE_BANNER)
                    } else {
                        bannerState.hide()
                    }
                }
                // visible is always true here and in every other branch.
                PelneTroPositiveBanner(
                    modifier = modifier,
                    parentViewTag = bannerState.getContent(),
                    title = bannerState.getTitle(),
                    visible = true,
                    backgroundColor = config.statusBarColor,
                    hasLeadingIcon = config.showLeftIcon,
                    isPersistent = bannerState.getShowRightIconButton(),
                    hasButton = config.showRightTextButton,
                    durationMillis = bannerState.getStayTime(),
                    onDismiss = onDismissLambda
                )
            }
            BannerType.NEGATIVE_BANNER -> {
                // Same dismissal rule as the positive branch, but it reports NEGATIVE_BANNER to
                // the caller.
                val onDismissLambda: (Boolean) -> Unit = {
                    if (onDismiss != null) {
                        onDismiss(BannerType.NEGATIVE_BANNER)
                    } else {
                        bannerState.hide()
                    }
                }
                PelneTroNegativeBanner(
                    modifier = modifier,
                    parentViewTag = bannerState.getContent(),
                    title = bannerState.getTitle(),
                    visible = true,
                    backgroundColor = config.statusBarColor,
                    hasLeadingIcon = config.showLeftIcon,
                    isPersistent = bannerState.getShowRightIconButton(),
                    hasButton = config.showRightTextButton,
                    durationMillis = bannerState.getStayTime(),
                    onDismiss = onDismissLambda
                )
            }
            BannerType.WARNING_BANNER -> {
                // Same dismissal rule as the positive branch, but it reports WARNING_BANNER to the
                // caller.
                val onDismissLambda: (Boolean) -> Unit = {
                    if (onDismiss != null) {
                        onDismiss(BannerType.WARNING_BANNER)
                    } else {
                        bannerState.hide()
                    }
                }
                PelneTroWarningBanner(
                    modifier = modifier,
                    parentViewTag = bannerState.getContent(),
                    title = bannerState.getTitle(),
                    visible = true,
                    backgroundColor = config.statusBarColor,
                    hasLeadingIcon = config.showLeftIcon,
                    isPersistent = bannerState.getShowRightIconButton(),
                    hasButton = config.showRightTextButton,
                    durationMillis = bannerState.getStayTime(),
                    onDismiss = onDismissLambda
                )
            }
            BannerType.NEUTRAL_BANNER -> {
                // Same dismissal rule as the positive branch, but it reports NEUTRAL_BANNER to the
                // caller.
                val onDismissLambda: (Boolean) -> Unit = {
                    if (onDismiss != null) {
                        onDismiss(BannerType.NEUTRAL_BANNER)
                    } else {
                        bannerState.hide()
                    }
                }
                PelneTroNeutralBanner(
                    modifier = modifier,
                    parentViewTag = bannerState.getContent(),
                    title = bannerState.getTitle(),
                    visible = true,
                    backgroundColor = config.statusBarColor,
                    hasLeadingIcon = config.showLeftIcon,
                    isPersistent = bannerState.getShowRightIconButton(),
                    hasButton = config.showRightTextButton,
                    durationMillis = bannerState.getStayTime(),
                    onDismiss = onDismissLambda
                )
            }
        }

    }

}

/**
 * Creates the BannerState once for this call site and returns the same object on every
 * recomposition, so the container and showBanner share it.
 */
@Composable
fun rememberPelneTroBannerState(bannerType: BannerType, config: BannerConfig): BannerState {
    // remember has no keys, so later changes to the bannerType or config passed here are ignored.
    // Only the values from the first composition reach the state. For example, switching the
    // argument from POSITIVE_BANNER to WARNING_BANNER on a later recomposition still returns the
    // state built with POSITIVE_BANNER.
    return remember {
        BannerState(
            initialBannerType = bannerType,
            config = config
        )
    }
}
