/*
 * Shows notice banners in Jetpack Compose. Four public entry points each pass a fixed BannerType
 * to BaseBanner, which owns the visibility state, the auto-hide timer and the status bar color.
 * BaseBanner copies the caller's visible flag into its own isVisible and tints the status bar
 * while the banner is up. After the 300 ms exit animation it restores the caller's background
 * color and reports back through onDismiss. The animated row holds an optional leading icon,
 * BaseText, an optional text button and an optional close button, all tinted by the banner type.
 */
package com.pelnetro.design.composables.banner

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp

import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.pelnetro.design.composables.BaseIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.composables.PelneTroLabelSmallText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal val BannerMinHeight = 54.dp
private val SmallSpacing = 10.dp
private val IconButtonSize = 44.dp
/**
 * Used as both the start and top inset of the close icon inside its 44 dp touch area, so the icon
 * sits at the top-start corner rather than centered.
 */
private val IconInset = 10.dp
private val ButtonMinHeight = 36.dp
private val ButtonMinWidth = 74.dp
/**
 * End padding of BaseText when a text button follows; it is smaller than spacing16 because the
 * button adds its own spacing16 end padding.
 */
private val BannerEndPaddingButton = 8.dp
private val BorderWidth = 1.dp

/**
 * In milliseconds. Shared by the enter and exit tweens and by the delay in hideBanner, so the
 * status bar is restored only once the shrink animation has finished.
 */
internal const val BannerAnimationDuration = 300
/**
 * Auto-hide delay used when a banner is neither persistent nor has a button and the caller passes
 * no durationMillis.
 */
private const val DefaultBannerDurationMillis = 3000L

/**
 * Forwards every argument unchanged to BaseBanner with the negative type, so it differs from the
 * other three entry points only in the colors and icon picked for that type.
 */
@Composable
public fun PelneTroNegativeBanner(
    modifier: Modifier = Modifier,
    parentViewTag: String? = null,
    title: String? = null,
    message: String? = null,
    visible: Boolean,
    backgroundColor: Color,
    hasLeadingIcon: Boolean = false,
    isPersistent: Boolean = false,
    hasButton: Boolean = false,
    durationMillis: Long? = null,
    onDismiss: (Boolean) -> Unit,
    onButtonClick: () -> Unit = {},
) {
    BaseBanner(
        modifier,
        BannerType.NEGATIVE_BANNER,
        parentViewTag,
        title,
        message,
        visible,
        backgroundColor,
        hasLeadingIcon,
        isPersistent,
        hasButton,
        durationMillis,
        onDismiss,
        onButtonClick,
    )
}

/**
 * Same pass-through as the negative banner, with NEUTRAL_BANNER, which BaseBanner maps to the
 * theme's accent background.
 */
@Composable
public fun PelneTroNeutralBanner(
    modifier: Modifier = Modifier,
    parentViewTag: String? = null,
    title: String? = null,
    message: String? = null,
    visible: Boolean,
    backgroundColor: Color,
    hasLeadingIcon: Boolean = false,
    isPersistent: Boolean = false,
    hasButton: Boolean = false,
    durationMillis: Long? = null,
    onDismiss: (Boolean) -> Unit,
    onButtonClick: () -> Unit = {},
) {
    BaseBanner(
        modifier,
        BannerType.NEUTRAL_BANNER,
        parentViewTag,
        title,
        message,
        visible,
        backgroundColor,
        hasLeadingIcon,
        isPersistent,
        hasButton,
        durationMillis,
        onDismiss,
        onButtonClick,
    )
}

@Composable
public fun PelneTroPositiveBanner(
    modifier: Modifier = Modifier,
    parentViewTag: String? = null,
    title: String? = null,
    message: String? = null,
    visible: Boolean,
    backgroundColor: Color,
    hasLeadingIcon: Boolean = false,
    isPersistent: Boolean = false,
    hasButton: Boolean = false,
    durationMillis: Long? = null,
    onDismiss: (Boolean) -> Unit,
    onButtonClick: () -> Unit = {},
) {
    BaseBanner(
        modifier,
        BannerType.POSITIVE_BANNER,
        parentViewTag,
        title,
        message,
        visible,
        backgroundColor,
        hasLeadingIcon,
        isPersistent,
        hasButton,
        durationMillis,
        onDismiss,
        onButtonClick,
    )
}

@Composable
public fun PelneTroWarningBanner(
    modifier: Modifier = Modifier,
    parentViewTag: String? = null,
    title: String? = null,
    message: String? = null,
    visible: Boolean,
    backgroundColor: Color,
    hasLeadingIcon: Boolean = false,
    isPersistent: Boolean = false,
    hasButton: Boolean = false,
    durationMillis: Long? = null,
    onDismiss: (Boolean) -> Unit,
    onButtonClick: () -> Unit = {},
) {
    BaseBanner(
        modifier,
        BannerType.WARNING_BANNER,
        parentViewTag,
        title,
        message,
        visible,
        backgroundColor,
        hasLeadingIcon,
        isPersistent,
        hasButton,
        durationMillis,
        onDismiss,
        onButtonClick,
    )
}

/**
 * Close control for persistent banners: a 44 dp square touch target whose whole area triggers
 * onClick, with the X icon pinned near its top-start corner.
 */
@Composable
public fun BannerIconButton(
    bannerType: BannerType,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .height(IconButtonSize)
            .width(IconButtonSize)
            .clickable(
                onClick = onClick,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BaseIcon(
            modifier = Modifier
                .padding(
                    start = IconInset,
                    top = IconInset,
                ),
            icon = Icons.XMARK,
            tint = getBannerContentColor(bannerType),
        )
    }
}

/**
 * Its 10 dp start padding pairs with the reduced start padding that BaseText uses when
 * hasLeadingIcon is true.
 */
@Composable
public fun BannerLeadingIcon(
    bannerType: BannerType,
) {
    BaseIcon(
        modifier = Modifier.padding(start = SmallSpacing),
        icon = getBannerIcon(bannerType),
        tint = getBannerContentColor(bannerType),
    )
}

/**
 * The name comes from the banner's message argument. When it is null the button has no label but
 * still keeps its 74 by 36 dp minimum size.
 */
@Composable
public fun BannerTextButton(
    bannerType: BannerType,
    onClick: () -> Unit,
    name: String?,
) {
    val buttonModifier = Modifier
        .padding(end = MainTheme.dimens.spacing16)
        .widthIn(min = ButtonMinWidth)
        .heightIn(min = ButtonMinHeight)

    Button(
        onClick = onClick,
        modifier = buttonModifier,
        shape = RoundedCornerShape(MainTheme.dimens.spacing8),
        border = BorderStroke(
            BorderWidth,
            color = getBannerButtonBorderColors(bannerType),
        ),
        colors = getBannerButtonBackgroundColors(bannerType),
    ) {
        name?.let {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                PelneTroLabelSmallText(
                    text = it,
                    color = getBannerContentColor(bannerType),
                    maxLines = 1,
                )
            }
        }
    }
}

@Composable
private fun BaseBanner(
    modifier: Modifier,
    bannerType: BannerType,
    parentViewTag: String?,
    title: String?,
    message: String?,
    visible: Boolean,
    backgroundColor: Color,
    hasLeadingIcon: Boolean,
    isPersistent: Boolean,
    hasButton: Boolean,
    durationMillis: Long?,
    onDismiss: (Boolean) -> Unit,
    onButtonClick: () -> Unit,
) {
    // Starts false so that the first LaunchedEffect run with visible = true sees a change, shows
    // the banner and starts the timer.
    var isVisible by remember { mutableStateOf(false) }
    // Because remember has no key, only the backgroundColor from the first composition is kept,
    // and later values passed in are ignored when restoring the status bar.
    var currentBackgroundColor by remember { mutableStateOf(backgroundColor) }
    val coroutineScope = rememberCoroutineScope()
    val systemUiController = rememberSystemUiController()
    // The banner fill comes from the theme by type; the backgroundColor parameter only feeds the
    // status bar restore.
    val color = when (bannerType) {
        BannerType.POSITIVE_BANNER -> MainTheme.colors.backgroundPositive
        BannerType.NEGATIVE_BANNER -> MainTheme.colors.backgroundNegative
        BannerType.WARNING_BANNER -> MainTheme.colors.backgroundWarning
        BannerType.NEUTRAL_BANNER -> MainTheme.colors.backgroundAccent
    }

    // The status bar takes the banner color while it is shown, otherwise the original background color
    fun updateStatusBarColor(useBackgroundColor: Boolean = false) {
        // useBackgroundColor forces the restore even while isVisible is still true, as onDispose
        // needs.
        systemUiController.setStatusBarColor(
            color = if (!isVisible || useBackgroundColor) currentBackgroundColor else color,
        )
    }

    fun hideBanner() {
        // Launched in the composition-scoped coroutineScope rather than the LaunchedEffect, so a
        // later change of visible does not cancel a hide already in progress.
        coroutineScope.launch {
            isVisible = false
            // Waits for the exit animation before restoring the status bar
            delay(BannerAnimationDuration.toLong())
            updateStatusBarColor()
            // isVisible was set to false above, so onDismiss normally receives false.
            onDismiss(isVisible)
        }
    }

    // Re-runs on each change of visible, and a new key cancels the previous run along with any
    // pending auto-hide delay. Example: visible turns true with no durationMillis; the banner
    // shows and tints the status bar, waits 3000 ms, hides, and onDismiss fires about 300 ms
    // later.
    LaunchedEffect(visible) {
        if (visible != isVisible) {
            isVisible = visible
            updateStatusBarColor()
            // Persistent banners wait for the close button and banners with a button wait for the
            // caller, so only plain banners time out.
            if (!isPersistent && !hasButton) {
                delay(durationMillis ?: DefaultBannerDurationMillis)
                hideBanner()
            }
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    val lifecycle = lifecycleOwner.lifecycle

    // Keyed on the lifecycle, so onDispose runs when the banner leaves composition or the
    // lifecycle changes. It returns the status bar to the saved background color even if the
    // banner was still showing.
    DisposableEffect(lifecycle) {
        onDispose {
            updateStatusBarColor(useBackgroundColor = true)
        }
    }

    AnimatedVisibility(
        visible = isVisible,
        enter = expandVertically(animationSpec = tween(BannerAnimationDuration)),
        exit = shrinkVertically(animationSpec = tween(BannerAnimationDuration)),
    ) {
        Surface {
            // The caller's modifier is applied first, then the full width, minimum height and type
            // background set here.
            Row(
                modifier = modifier
                    .fillMaxWidth()
                    .heightIn(min = BannerMinHeight)
                    .background(color),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (hasLeadingIcon) {
                    BannerLeadingIcon(bannerType)
                }
                // Weight 1f gives the text all the width left after the icon and buttons. The
                // title goes in as name and parentViewTag as text.
                BaseText(
                    modifier = Modifier.weight(1f),
                    text = parentViewTag,
                    name = title,
                    hasLeadingIcon = hasLeadingIcon,
                    isPersistent = isPersistent,
                    hasButton = hasButton,
                    color = getBannerContentColor(bannerType),
                )
                if (hasButton) {
                    BannerTextButton(
                        bannerType = bannerType,
                        onClick = onButtonClick,
                        name = message,
                    )
                }
                if (isPersistent) {
                    // Goes through hideBanner, so a tap animates the banner out, restores the
                    // status bar and calls onDismiss just as the timer does.
                    BannerIconButton(
                        bannerType = bannerType,
                        onClick = { hideBanner() },
                    )
                }
            }
        }
    }
}

/**
 * Stacks the title above the secondary text. Either one may be null and is then skipped, and both
 * use the type's content color.
 */
@Composable
internal fun BaseText(
    modifier: Modifier,
    text: String?,
    name: String?,
    hasLeadingIcon: Boolean,
    isPersistent: Boolean,
    hasButton: Boolean,
    color: Color,
) {
    Column(
        modifier = modifier
            .padding(
                start = if (hasLeadingIcon) SmallSpacing else MainTheme.dimens.spacing16,
                end = when {
                    // isPersistent is checked first, so a persistent banner that also has a button
                    // gets the 10 dp end padding.
                    isPersistent -> SmallSpacing
                    hasButton -> BannerEndPaddingButton
                    else -> MainTheme.dimens.spacing16
                },
            )
            .padding(
                vertical = MainTheme.dimens.spacing16,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        name?.let { PelneTroLabelMediumText(text = it, color = color) }
        // The spacing4 top padding applies whenever this text is shown, even when there is no
        // title above it.
        text?.let {
            PelneTroParagraphMediumText(
                text = it,
                color = color,
                modifier = Modifier.padding(top = MainTheme.dimens.spacing4),
            )
        }
    }
}
