/*
 * Builds the design system's list rows. The public PelneTro* functions pick a header (none, small
 * icon, artwork avatar or large icon) and hand off to TrailingTitlesListItem or
 * TrailingIconListItem. Those two pick ClickableListItem or the plain BaseListItem depending on
 * whether onClick is null. BaseListItem puts the header and Content side by side in a Row, and
 * Content stacks the titles and trailer above a Divider. The ListItemHeaderType value sets both
 * the start padding and the vertical padding, so it must match the header that is actually drawn.
 * Text colors come from the enabled flag.
 */
package com.pelnetro.design.composables.listItem

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelnetro.design.composables.PelneTroDeviceItemIcon
import com.pelnetro.design.composables.PelneTroSmallAvatar
import com.pelnetro.design.composables.Subtitle
import com.pelnetro.design.composables.Title
import com.pelnetro.design.theme.FontStyles
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Wraps the small avatar with 16dp horizontal padding on both sides. The padding puts the gap
 * between the avatar and the titles here, because BaseListItem gives ARTWORK rows no start
 * padding.
 */
@Composable
internal fun Artwork(
    painter: Painter?,
    placeholderText: String,
    enabled: Boolean = true
) {
    PelneTroSmallAvatar(
        modifier = Modifier.padding(horizontal = LIST_ITEM_HORIZONTAL_PADDING),
        painter = painter,
        placeholderText = placeholderText,
        enabled = enabled
    )
}

/**
 * Puts the header lambda and Content side by side, centered vertically. The background is added
 * after the caller's modifier, so any padding the caller passes sits outside the painted
 * background. A clickable added by ClickableListItem covers the header, titles and trailer.
 */
@Composable
internal fun BaseListItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    headerType: ListItemHeaderType,
    enabled: Boolean = true,
    contentModifier: Modifier = Modifier.padding(end = LIST_ITEM_HORIZONTAL_PADDING),
    compact: Boolean,
    header: @Composable () -> Unit = {},
    trailer: @Composable (Modifier) -> Unit = {},
    isContentBold: Boolean = false,
    progress: Float? = null,
    progressTint: Color? = null,
) {
    // Only items without a header keep the horizontal padding before the content
    val startPadding = when (headerType) {
        // For example, a NONE row starts its text 16dp in. ICON and ARTWORK rows get 0dp here
        // because HeaderIcon, Artwork and LargeHeaderIcon each pad themselves horizontally.
        ListItemHeaderType.NONE -> LIST_ITEM_HORIZONTAL_PADDING
        else -> 0.dp
    }
    Row(
        modifier = modifier
            .background(
                color = MainTheme.colors.backgroundPrimary
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        header()
        // contentModifier is not applied to the Content column. Content passes it on to the
        // trailer lambda, so it only places the trailing part.
        Content(
            contentModifier = contentModifier,
            title = title,
            subtitle = subtitle,
            startPadding = startPadding,
            verticalPadding = getBaseItemVerticalPadding(
                compact,
                subtitle,
                headerType
            ),
            enabled = enabled,
            trailer = trailer,
            isContentBold = isContentBold,
            progress = progress,
            progressTint = progressTint,
        )
    }
}

/**
 * Turns the whole row into a click target by appending clickable to the caller's modifier, then
 * draws it like a BaseListItem. When enabled is false, the clickable ignores taps, and the same
 * flag also dims the text.
 */
@Composable
internal fun ClickableListItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    contentModifier: Modifier = Modifier.padding(end = LIST_ITEM_HORIZONTAL_PADDING),
    headerType: ListItemHeaderType,
    header: @Composable () -> Unit = {},
    trailer: @Composable (Modifier) -> Unit = {},
    onClick: () -> Unit = {},
    enabled: Boolean,
    compact: Boolean,
    isContentBold: Boolean = false,
    progress: Float? = null,
    progressTint: Color? = null,
) {
    BaseListItem(
        modifier = modifier.clickable(enabled = enabled, onClick = onClick),
        title = title,
        subtitle = subtitle,
        headerType = headerType,
        enabled = enabled,
        contentModifier = contentModifier,
        compact = compact,
        header = header,
        trailer = trailer,
        isContentBold = isContentBold,
        progress = progress,
        progressTint = progressTint,
    )
}

/**
 * Centers the icon in a fixed 56dp-wide box, so headers line up from row to row whatever the
 * drawable's size. The 56dp width minus 16dp padding on each side leaves 24dp, which is the
 * Material Icon's default size. The icon has no content description, so accessibility services
 * treat it as decorative.
 */
@Composable
internal fun HeaderIcon(
    iconRes: Int,
    tint: Color = MainTheme.colors.contentPrimary
) {
    Box(
        modifier = Modifier.width(HEADER_ICON_SIZE),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painterResource(iconRes),
            modifier = Modifier.padding(horizontal = LIST_ITEM_HORIZONTAL_PADDING),
            tint = tint,
            contentDescription = null
        )
    }
}

/**
 * Shows the Icons value at 48dp inside 16dp side padding, taking 80dp of width. Callers pair it
 * with ARTWORK so the row's vertical padding matches.
 */
@Composable
internal fun LargeHeaderIcon(
    icon: Icons,
    tint: Color = MainTheme.colors.contentPrimary
) {
    Column(modifier = Modifier.padding(horizontal = LIST_ITEM_HORIZONTAL_PADDING)) {
        PelneTroDeviceItemIcon(
            modifier = Modifier.size(MainTheme.dimens.spacing48),
            icon = icon,
            tint = tint,
        )
    }
}

/**
 * Same layout as the Icons overload, but for a drawable resource id. The arguments are passed by
 * position, so they bind in PelneTroDeviceItemIcon's declared parameter order.
 */
@Composable
internal fun LargeHeaderIcon(
    @DrawableRes icon: Int,
    tint: Color = MainTheme.colors.contentPrimary
) {
    Column(modifier = Modifier.padding(horizontal = LIST_ITEM_HORIZONTAL_PADDING)) {
        PelneTroDeviceItemIcon(
            Modifier.size(MainTheme.dimens.spacing48),
            icon,
            tint,
        )
    }
}

/**
 * Lays out the text area and its trailer, with a divider under both. Because the Column is padded
 * by startPadding, a row with a header starts its divider after the header instead of at the row's
 * edge.
 */
@Composable
private fun Content(
    modifier: Modifier = Modifier,
    contentModifier: Modifier,
    title: String,
    subtitle: String? = null,
    startPadding: Dp,
    verticalPadding: Dp,
    enabled: Boolean,
    trailer: @Composable (Modifier) -> Unit = {},
    isContentBold: Boolean = false,
    progress: Float? = null,
    progressTint: Color? = null,
) {
    Column(modifier = modifier.padding(start = startPadding)) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With weight(1f), the Row measures the trailer first and gives Titles whatever width
            // is left, so long titles shrink before the trailer does. After the 16dp end gap, the
            // vertical padding is applied to both top and bottom. For example, a non-compact row
            // gets 14dp above the title and 14dp below the last line.
            Titles(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = LIST_ITEM_HORIZONTAL_PADDING)
                    .padding(
                        vertical = verticalPadding
                    ),
                title = title,
                subtitle = subtitle,
                titleColor = getPrimaryColorBy(enabled),
                subtitleColor = getSecondaryTitleColorBy(enabled),
                isSubtitleBold = isContentBold,
                progress = progress,
                progressTint = progressTint ?: getSecondaryTitleColorBy(enabled),
            )
            // With the default contentModifier, the trailer ends 16dp from the row's right edge.
            trailer(contentModifier)
        }
        // The divider sits inside the padded column, so it spans the titles and trailer but not
        // the header area.
        Divider(
            color = MainTheme.colors.borderDivider,
        )
    }
}

/**
 * Used both for the main title block and, through TrailingTitles, for the end-aligned trailing
 * block. Only the main block passes progress and bold settings.
 */
@Composable
private fun Titles(
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    title: String,
    subtitle: String?,
    titleColor: Color = MainTheme.colors.contentPrimary,
    subtitleColor: Color,
    isSubtitleBold: Boolean = false,
    progress: Float? = null,
    progressTint: Color = subtitleColor,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = horizontalAlignment,
    ) {
        ListItemTitle(
            text = title,
            color = titleColor
        )
        // Only a null subtitle is skipped. An empty string is still composed, along with its 4dp
        // top gap.
        subtitle?.let {
            ListItemSubTitle(
                modifier = Modifier.padding(top = MainTheme.dimens.spacing4),
                text = it,
                color = subtitleColor,
                bold = isSubtitleBold
            )
        }
        // A progress value adds a bar under the titles, filled to that fraction (0..1).
        progress?.let {
            LinearProgressIndicator(
                progress = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = MainTheme.dimens.spacing8),
                color = progressTint,
            )
        }
    }
}

/**
 * Shows the trailing title and optional subtitle aligned to the end, both in one color. Titles'
 * defaults leave the subtitle regular weight and draw no progress bar.
 */
@Composable
internal fun TrailingTitles(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    color: Color
) {
    Titles(
        modifier = modifier,
        horizontalAlignment = Alignment.End,
        title = title,
        subtitle = subtitle,
        titleColor = color,
        subtitleColor = color,
    )
}

/**
 * Every main and trailing title uses the labelMedium style.
 */
@Composable
private fun ListItemTitle(text: String, color: Color) {
    Title(
        text = text,
        color = color,
        fontStyle = FontStyles.labelMedium,
    )
}

/**
 * When bold is true, the function copies paragraphSmall with only the weight changed to bold, so
 * size and other attributes stay the same.
 */
@Composable
internal fun ListItemSubTitle(
    modifier: Modifier = Modifier,
    text: String,
    color: Color,
    bold: Boolean = false
) {
    // Exposed beyond this file, so other components can reuse the list-item subtitle style.
    Subtitle(
        modifier = modifier,
        text = text,
        color = color,
        fontStyle = if (bold) FontStyles.paragraphSmall.copy(fontWeight = FontWeight.Bold) else FontStyles.paragraphSmall
    )
}

/**
 * Shows an optional trailing title followed by an optional icon in one centered Row. The title's
 * color follows only the enabled flag; the color parameter tints just the icon. If both title and
 * icon are null, the Row is empty and only its modifier's padding remains.
 */
@Composable
private fun Trailer(
    title: String?,
    icon: Int?,
    enabled: Boolean,
    onClick: (() -> Unit)?,
    color: Color?,
    modifier: Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 16dp end padding always follows the title, even when there is no icon after it.
        title?.let { titleText ->
            TrailingTitles(
                modifier = Modifier.padding(end = MainTheme.dimens.spacing16),
                title = titleText,
                color = getSecondaryTitleColorBy(enabled)
            )
        }

        // A null tint falls back to the disabled content color, even on an enabled row.
        icon?.let { iconRes ->
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = onClick?.let {
                    // The click area is just the icon's own bounds. It is only added when a
                    // trailing handler exists, and it follows the row's enabled flag.
                    Modifier.clickable(enabled = enabled, onClick = it)
                } ?: Modifier,
                tint = color ?: MainTheme.colors.contentDisabled
            )
        }
    }
}

/**
 * Picks the vertical padding for the titles. Compact wins over everything else: a compact ARTWORK
 * row with no subtitle still gets 12dp. A non-compact ARTWORK row with a null or empty subtitle
 * gets spacing24. Every other case, such as an ICON row with no subtitle, gets 14dp. The function
 * is composable only because it reads MainTheme.
 */
@Composable
private fun getBaseItemVerticalPadding(
    compact: Boolean,
    subtitle: String?,
    headerType: ListItemHeaderType
): Dp {
    if (compact) return COMPACT_ITEM_VERTICAL_PADDING
    // Artwork items without a subtitle get extra vertical room
    return if (headerType == ListItemHeaderType.ARTWORK && subtitle.isNullOrEmpty()) {
        MainTheme.dimens.spacing24
    } else {
        LIST_ITEM_VERTICAL_PADDING
    }
}

/**
 * Color for the main title and for the default header icon tint.
 */
@Composable
private fun getPrimaryColorBy(
    enabled: Boolean
) = if (enabled) MainTheme.colors.contentPrimary else MainTheme.colors.contentDisabled

/**
 * Maps only to NONE or ICON, depending on whether a header drawable was given. ARTWORK rows must
 * pass that type explicitly. This is a plain function because it reads no theme values.
 */
internal fun getHeaderType(icon: Int?) = when {
    icon == null -> ListItemHeaderType.NONE
    else -> ListItemHeaderType.ICON
}

/**
 * Color for subtitles, trailing titles and the default progress tint. Both branches read
 * MainTheme, so it can only be called during composition.
 */
@Composable
internal fun getSecondaryTitleColorBy(
    enabled: Boolean,
) = if (enabled) MainTheme.colors.contentSecondary else MainTheme.colors.contentDisabled

/**
 * The only public entry point that exposes progress and a bold subtitle. It also accepts a
 * trailing subtitle. If iconRes is null, the header lambda draws nothing, and getHeaderType
 * returns NONE, so the text keeps its 16dp start padding.
 */
@Composable
fun PelneTroListItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    trailingTitle: String? = null,
    trailingSubtitle: String? = null,
    @DrawableRes iconRes: Int? = null,
    iconTint: Color? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    isContentBold: Boolean = false,
    progress: Float? = null,
    progressTint: Color? = null,
) {
    TrailingTitlesListItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        headerType = getHeaderType(iconRes),
        trailingTitle = trailingTitle,
        trailingSubtitle = trailingSubtitle,
        header = {
            iconRes?.let {
                // An explicit iconTint overrides the enabled-based color. Without one, a disabled
                // row also dims its icon.
                HeaderIcon(it, iconTint ?: getPrimaryColorBy(enabled))
            }
        },
        onClick = onClick,
        enabled = enabled,
        compact = false,
        isContentBold = isContentBold,
        progress = progress,
        progressTint = progressTint,
    )
}

/**
 * Avatar-header variant with a trailing icon. A null painter is passed through to the avatar along
 * with placeholderText. onTrailingClick only wires the trailing icon and works whether or not
 * onClick is set.
 */
@Composable
fun PelneTroListItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    trailingTitle: String? = null,
    placeholderText: String,
    @DrawableRes trailingIcon: Int? = null,
    trailingTint: Color = MainTheme.colors.contentDisabled,
    painter: Painter?,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    onTrailingClick: (() -> Unit)? = null
) {
    // Sets ARTWORK by hand, since getHeaderType never returns it. This gives the avatar row 0dp
    // start padding and the extra vertical room when there is no subtitle.
    TrailingIconListItem(
        modifier = modifier,
        headerType = ListItemHeaderType.ARTWORK,
        title = title,
        header = {
            Artwork(painter, placeholderText, enabled)
        },
        subtitle = subtitle,
        trailingTitle = trailingTitle,
        trailingIcon = trailingIcon,
        trailingTint = trailingTint,
        onClick = onClick,
        trailingOnClick = onTrailingClick,
        enabled = enabled,
        compact = false
    )
}

/**
 * Small-icon variant with an optional trailing icon. The icon's tint defaults to the disabled
 * color unless one is passed.
 */
@Composable
fun PelneTroListItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    trailingTitle: String? = null,
    @DrawableRes iconRes: Int? = null,
    iconTint: Color? = null,
    @DrawableRes trailingIconRes: Int? = null,
    trailingTint: Color? = MainTheme.colors.contentDisabled,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    onTrailingClick: (() -> Unit)? = null
) {
    TrailingIconListItem(
        modifier = modifier,
        headerType = getHeaderType(iconRes),
        title = title,
        header = {
            iconRes?.let {
                HeaderIcon(it, iconTint ?: getPrimaryColorBy(enabled))
            }
        },
        subtitle = subtitle,
        trailingTitle = trailingTitle,
        trailingIcon = trailingIconRes,
        trailingTint = trailingTint,
        onClick = onClick,
        trailingOnClick = onTrailingClick,
        enabled = enabled,
        compact = false
    )
}

/**
 * In this compact row, the subtitle is shown as a trailing title on the right, not under the
 * title. The row uses 12dp vertical padding, and the header icon's tint always follows the enabled
 * flag.
 */
@Composable
fun PelneTroCompactItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    @DrawableRes icon: Int? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    TrailingTitlesListItem(
        modifier = modifier,
        headerType = getHeaderType(icon),
        title = title,
        trailingTitle = subtitle,
        header = {
            icon?.let {
                HeaderIcon(it,  getPrimaryColorBy(enabled))
            }
        },
        onClick = onClick,
        enabled = enabled,
        compact = true
    )
}

/**
 * Compact variant with a trailing icon. The subtitle again becomes the Trailer's title, placed
 * before the icon.
 */
@Composable
fun PelneTroCompactItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    @DrawableRes iconRes: Int? = null,
    iconTint: Color? = null,
    @DrawableRes trailingIconRes: Int? = null,
    trailingTint: Color? = MainTheme.colors.contentDisabled,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    onTrailingClick: (() -> Unit)? = null
) {
    TrailingIconListItem(
        modifier = modifier,
        headerType = getHeaderType(iconRes),
        title = title,
        trailingTitle = subtitle,
        header = {
            iconRes?.let {
                HeaderIcon(it,  iconTint ?: getPrimaryColorBy(enabled))
            }
        },
        trailingIcon = trailingIconRes,
        trailingTint = trailingTint,
        onClick = onClick,
        trailingOnClick = onTrailingClick,
        enabled = enabled,
        compact = true
    )
}

/**
 * Uses ARTWORK for the large icon, so the row gets 0dp start padding. With no subtitle, it also
 * gets spacing24 vertical padding around the 48dp icon.
 */
@Composable
fun PelneTroLargeIconListItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    trailingTitle: String? = null,
    trailingSubtitle: String? = null,
    icon: Icons,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    TrailingTitlesListItem(
        modifier = modifier,
        headerType = ListItemHeaderType.ARTWORK,
        title = title,
        subtitle = subtitle,
        trailingTitle = trailingTitle,
        trailingSubtitle = trailingSubtitle,
        header = {
            LargeHeaderIcon(icon)
        },
        onClick = onClick,
        enabled = enabled,
        compact = false
    )
}

/**
 * Avatar-header variant with trailing titles in place of a trailing icon.
 */
@Composable
fun PelneTroListItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    placeholderText: String,
    trailingTitle: String? = null,
    trailingSubtitle: String? = null,
    painter: Painter?,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    TrailingTitlesListItem(
        modifier = modifier,
        headerType = ListItemHeaderType.ARTWORK,
        title = title,
        subtitle = subtitle,
        trailingTitle = trailingTitle,
        trailingSubtitle = trailingSubtitle,
        header = {
            Artwork(painter, placeholderText, enabled)
        },
        onClick = onClick,
        enabled = enabled,
        compact = false
    )
}

/**
 * Builds a row whose trailer is an optional title plus an optional icon. Both branches build the
 * same trailer and differ only in whether the whole row is clickable. Bold and progress settings
 * are not accepted here, so BaseListItem's defaults apply.
 */
@Composable
fun TrailingIconListItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    trailingTitle: String? = null,
    headerType: ListItemHeaderType,
    header: @Composable () -> Unit,
    @DrawableRes trailingIcon: Int? = null,
    trailingTint: Color?,
    onClick: (() -> Unit)? = null,
    trailingOnClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    compact: Boolean = false
) {
    // A null onClick keeps the row free of any clickable modifier, so it shows no ripple and does
    // not act as a button. trailingOnClick still reaches the icon.
    if (onClick == null) {
        BaseListItem(
            modifier = modifier,
            title = title,
            subtitle = subtitle,
            headerType = headerType,
            enabled = enabled,
            header = header,
            trailer = {
                Trailer(
                    title = trailingTitle,
                    icon = trailingIcon,
                    enabled = enabled,
                    onClick = trailingOnClick,
                    color = trailingTint,
                    modifier = it
                )
            },
            compact = compact
        )
    } else {
        // The row and the trailing icon have separate handlers, so a tap on the icon can run
        // something other than a tap elsewhere on the row.
        ClickableListItem(
            modifier = modifier,
            title = title,
            subtitle = subtitle,
            headerType = headerType,
            header = header,
            trailer = {
                Trailer(
                    title = trailingTitle,
                    icon = trailingIcon,
                    enabled = enabled,
                    onClick = trailingOnClick,
                    color = trailingTint,
                    modifier = it
                )
            },
            onClick = onClick,
            enabled = enabled,
            compact = compact
        )
    }
}

/**
 * Builds a row whose trailer is an end-aligned title and subtitle. The trailer draws nothing when
 * trailingTitle is null, so a trailingSubtitle passed on its own is never shown.
 */
@Composable
fun TrailingTitlesListItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    headerType: ListItemHeaderType,
    trailingTitle: String? = null,
    trailingSubtitle: String? = null,
    header: @Composable () -> Unit,
    onClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    compact: Boolean = false,
    isContentBold: Boolean = false,
    progress: Float? = null,
    progressTint: Color? = null,
) {
    // The clickable and non-clickable branches pass the same arguments, apart from onClick.
    if (onClick == null) {
        BaseListItem(
            modifier = modifier,
            title = title,
            subtitle = subtitle,
            headerType = headerType,
            enabled = enabled,
            header = header,
            trailer = { trailerModifier ->
                trailingTitle?.let {
                    // trailerModifier is the contentModifier from BaseListItem, 16dp end padding
                    // by default.
                    TrailingTitles(
                        modifier = trailerModifier,
                        title = it,
                        subtitle = trailingSubtitle,
                        color = getSecondaryTitleColorBy(enabled)
                    )
                }
            },
            compact = compact,
            isContentBold = isContentBold,
            progress = progress,
            progressTint = progressTint,
        )
    } else {
        ClickableListItem(
            modifier = modifier,
            title = title,
            subtitle = subtitle,
            headerType = headerType,
            header = header,
            trailer = { trailerModifier ->
                trailingTitle?.let {
                    TrailingTitles(
                        modifier = trailerModifier,
                        title = it,
                        subtitle = trailingSubtitle,
                        color = getSecondaryTitleColorBy(enabled)
                    )
                }
            },
            onClick = onClick,
            enabled = enabled,
            compact = compact,
            isContentBold = isContentBold,
            progress = progress,
            progressTint = progressTint,
        )
    }
}

/**
 * Space above and below the titles in non-compact rows, except for ARTWORK rows without a
 * subtitle.
 */
val LIST_ITEM_VERTICAL_PADDING = 14.dp
/**
 * Used for every compact row, whatever its header type or subtitle.
 */
val COMPACT_ITEM_VERTICAL_PADDING = 12.dp
/**
 * Used as the start padding of headerless rows, the gap after the titles, the default trailer end
 * padding and the side padding of the headers.
 */
val LIST_ITEM_HORIZONTAL_PADDING = 16.dp
/**
 * Fixed width of the small header icon's box, so all rows with a small icon line up their text at
 * the same place.
 */
private val HEADER_ICON_SIZE = 56.dp
