/*
 * Builds settings screens from one private row layout: SettingRow puts an optional icon, a
 * title/subtitle column and caller-given trailing content on one line, and becomes clickable only
 * when it gets an onClick. ToggleSettingItem, TooltipSettingItem, ButtonSettingItem and LabelItem
 * each fill that row differently: a switch, an info button plus switch, a text and chevron, or a
 * plain value. Rows are meant to sit inside SettingsList, which draws the shared rounded surface,
 * and lists inside BottomContentLayout. TooltipSettingItem alone holds state: whether its tooltip
 * is open, kept with rememberSaveable so it outlives recreation.
 */
package com.pelnetro.design.composables

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme
import com.pelnetro.design.theme.SizeDefaultIconButton
import com.pelnetro.design.theme.SpacingSmall
import com.pelnetro.design.theme.SpacingXSmall

/**
 * Used four ways: the outer inset of the list surface, each row's inner side padding, the gap
 * after a row icon and the tooltip's inset. Row content therefore starts 16 + 16 = 32 dp from the
 * screen edge.
 */
private val settingRowHorizontalPadding = 16.dp
/**
 * Top and bottom padding of each row, and the padding on every side inside an open tooltip.
 */
private val settingRowVerticalPadding = 12.dp

/**
 * Settings whose tooltip is shown once; the key tells the caller which tooltip the user has seen.
 */
enum class SettingValues {
    /**
     * Each name is passed to rememberSaveable in TooltipSettingItem. If a row is given a different
     * key, its saved tooltip state is dropped and it starts closed.
     */
    DOORBELL,
    ADAPTIVE_BRIGHTNESS,
    KEY_SOUND
}

/**
 * A group of setting rows on one rounded surface.
 */
@Composable
fun SettingsList(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // Order matters: the horizontal padding comes before clip and background, so the rounded
    // surface is inset 16 dp from the edges. The vertical padding comes after the background, so
    // it lies inside the surface above the first row and below the last.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = settingRowHorizontalPadding)
            .clip(RoundedCornerShape(MainTheme.dimens.buttonRoundedCornerSize))
            .background(MainTheme.colors.backgroundPrimary)
            .padding(vertical = SpacingXSmall),
        content = content
    )
}

/**
 * The column under a screen's header that holds the setting groups.
 */
@Composable
fun BottomContentLayout(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // Only vertical padding is added, because SettingsList already insets itself horizontally.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = SpacingSmall),
        content = content
    )
}

/**
 * Icon, title and subtitle of a setting row, with the given trailing content at the end.
 */
@Composable
private fun SettingRow(
    @DrawableRes icon: Int?,
    iconTint: Color,
    iconSize: Dp,
    title: String?,
    titleColor: Color,
    titleTextAlign: TextAlign?,
    subtitle: String?,
    subtitleColor: Color,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    trailing: @Composable RowScope.() -> Unit = {}
) {
    // Only a row given onClick takes taps, and enabled only matters in that case. Toggle, tooltip
    // and label rows pass no onClick, so their rows ignore taps.
    val clickModifier = if (onClick != null) Modifier.clickable(enabled = enabled, onClick = onClick) else Modifier
    // clickable comes before the padding, so the touch area and ripple cover the whole padded row,
    // not just its content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(clickModifier)
            .padding(horizontal = settingRowHorizontalPadding, vertical = settingRowVerticalPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no icon there is also no spacer, so the text starts right at the row padding.
        if (icon != null) {
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                tint = iconTint,
                modifier = Modifier.size(iconSize)
            )
            // The gap between icon and text equals the row's side padding, 16 dp.
            Spacer(modifier = Modifier.width(settingRowHorizontalPadding))
        }
        // weight(1f) gives the text column all the width the trailing content leaves. The trailing
        // content stays at the end edge, and a long title wraps instead of pushing it out.
        Column(modifier = Modifier.weight(1f)) {
            // Title and subtitle are each optional. With both null, the empty column still takes
            // up the free width.
            if (title != null) {
                PelneTroLabelMediumText(text = title, color = titleColor, textAlign = titleTextAlign)
            }
            if (subtitle != null) {
                PelneTroParagraphSmallText(text = subtitle, color = subtitleColor)
            }
        }
        // Runs in the Row's scope after the weighted column, so trailing content lines up at the
        // end of the row.
        trailing()
    }
}

/**
 * A setting row with a switch. A null checked value (not known yet) shows the switch off.
 */
@Composable
fun ToggleSettingItem(
    @DrawableRes icon: Int? = null,
    iconTint: Color = MainTheme.colors.contentPrimary,
    title: String,
    subtitle: String? = null,
    checked: Boolean?,
    enabled: Boolean = true,
    onCheckChanged: (Boolean) -> Unit
) {
    // No onClick is passed, so tapping the row does nothing; only the switch changes the value.
    SettingRow(
        icon = icon,
        iconTint = iconTint,
        iconSize = SizeDefaultIconButton,
        title = title,
        titleColor = MainTheme.colors.contentPrimary,
        titleTextAlign = null,
        subtitle = subtitle,
        subtitleColor = MainTheme.colors.contentSecondary,
        enabled = enabled
    ) {
        // checked == true turns both null and false into off. The title doubles as the switch's
        // test id, so two toggles with the same title share one id.
        SRSwitch(testId = title, checked = checked == true, enabled = enabled, onCheckedChange = onCheckChanged)
    }
}

/**
 * A setting row with a switch and an info button that opens and closes a tooltip under the row.
 * onTooltipShown tells the caller each time it opens; tooltipsSettingsKey names the setting and
 * keys the saved open state.
 */
@Composable
fun TooltipSettingItem(
    @DrawableRes icon: Int? = null,
    iconTint: Color = MainTheme.colors.contentPrimary,
    title: String,
    subtitle: String? = null,
    checked: Boolean,
    onCheckChanged: (Boolean) -> Unit,
    tooltipsSettingsKey: SettingValues,
    tooltipDescription: String,
    onTooltipShown: () -> Unit = {}
) {
    // The tooltip starts closed. rememberSaveable keeps the open flag through recreation, and the
    // key name is an input, so a new key resets it to false.
    var tooltipVisible by rememberSaveable(tooltipsSettingsKey.name) { mutableStateOf(false) }
    // The effect restarts each time the flag changes, and also on first composition. A tooltip
    // restored as open therefore reports again, while closing it never calls onTooltipShown.
    LaunchedEffect(tooltipVisible) {
        if (tooltipVisible) {
            onTooltipShown()
        }
    }
    Column {
        SettingRow(
            icon = icon,
            iconTint = iconTint,
            iconSize = SizeDefaultIconButton,
            title = title,
            titleColor = MainTheme.colors.contentPrimary,
            titleTextAlign = null,
            subtitle = subtitle,
            subtitleColor = MainTheme.colors.contentSecondary
        ) {
            // Each tap on the info icon flips the flag: the first tap opens the tooltip, the
            // second closes it.
            Icon(
                painter = painterResource(Icons.INFO_CIRCLE.resId),
                contentDescription = null,
                tint = MainTheme.colors.contentSecondary,
                modifier = Modifier
                    .size(SizeDefaultIconButton)
                    .clickable { tooltipVisible = !tooltipVisible }
            )
            // SpacingSmall separates the info icon from the switch.
            Spacer(modifier = Modifier.width(SpacingSmall))
            // Here checked is a plain Boolean, unlike ToggleSettingItem, so there is no unknown
            // state to map.
            SRSwitch(testId = title, checked = checked, onCheckedChange = onCheckChanged)
        }
        // The tooltip is a sibling below the row inside this Column. Opening it makes the item
        // taller and pushes later rows down.
        if (tooltipVisible) {
            // Same side inset and corner radius as SettingsList. clip precedes background and
            // clickable, so the fill and the ripple follow the rounded shape. Tapping the tooltip
            // closes it, and the padding placed last keeps 12 dp around the text.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = settingRowHorizontalPadding)
                    .clip(RoundedCornerShape(MainTheme.dimens.buttonRoundedCornerSize))
                    .background(MainTheme.colors.backgroundSecondary)
                    .clickable { tooltipVisible = false }
                    .padding(settingRowVerticalPadding)
            ) {
                // The text is drawn in the primary content colour on the secondary background.
                PelneTroParagraphSmallText(text = tooltipDescription, color = MainTheme.colors.contentPrimary)
            }
        }
    }
}

/**
 * A clickable setting row, with an optional trailing text and a chevron.
 */
@Composable
fun ButtonSettingItem(
    @DrawableRes icon: Int? = null,
    iconTint: Color = MainTheme.colors.contentPrimary,
    iconSize: Dp = SizeDefaultIconButton,
    title: String?,
    titleColor: Color = MainTheme.colors.contentPrimary,
    titleTextAlign: TextAlign? = null,
    subtitle: String? = null,
    subtitleColor: Color = MainTheme.colors.contentSecondary,
    trailingText: String? = null,
    enabled: Boolean = true,
    showChevronRight: Boolean = true,
    onClick: () -> Unit
) {
    // The only item that passes onClick, so its whole row is tappable; enabled = false turns the
    // tap off.
    SettingRow(
        icon = icon,
        iconTint = iconTint,
        iconSize = iconSize,
        title = title,
        titleColor = titleColor,
        titleTextAlign = titleTextAlign,
        subtitle = subtitle,
        subtitleColor = subtitleColor,
        enabled = enabled,
        onClick = onClick
    ) {
        // The trailing text sits right before the chevron, with no spacer between them.
        if (trailingText != null) {
            PelneTroParagraphMediumText(text = trailingText, color = MainTheme.colors.contentSecondary)
        }
        if (showChevronRight) {
            // Only the chevron changes tint with enabled; the title and subtitle keep the colours
            // passed in.
            Icon(
                painter = painterResource(Icons.CHEVRON_RIGHT.resId),
                contentDescription = null,
                tint = if (enabled) MainTheme.colors.contentPrimary else MainTheme.colors.contentDisabled,
                modifier = Modifier.size(SizeDefaultIconButton)
            )
        }
    }
}

/**
 * A setting row that only shows a value.
 */
@Composable
fun LabelItem(
    @DrawableRes icon: Int? = null,
    iconTint: Color = MainTheme.colors.contentPrimary,
    title: String,
    trailingText: String? = null
) {
    // No onClick and no subtitle, so the row only displays and never reacts to taps.
    SettingRow(
        icon = icon,
        iconTint = iconTint,
        iconSize = SizeDefaultIconButton,
        title = title,
        titleColor = MainTheme.colors.contentPrimary,
        titleTextAlign = null,
        subtitle = null,
        subtitleColor = MainTheme.colors.contentSecondary
    ) {
        // Placed after the weighted text column, the value lines up at the end of the row.
        if (trailingText != null) {
            PelneTroParagraphMediumText(text = trailingText, color = MainTheme.colors.contentSecondary)
        }
    }
}
