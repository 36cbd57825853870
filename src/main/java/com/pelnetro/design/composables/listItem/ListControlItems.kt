/*
 * Builds the public list rows (accordion, radio, checkbox and switch), each in a compact,
 * large-icon, regular or painter-artwork form. Each public function fixes the layout choices and
 * passes its values down, usually through a mid-level item such as AccordionItem or CheckboxItem
 * that picks the trailing control. From there they reach one of four private shells, which fill
 * BaseListItem or ClickableListItem with a header icon or artwork plus the trailer. No row holds
 * its own selection state: checked and state are only drawn, and a click passes back the value the
 * row was drawn with, so the caller must supply the next value and recompose. Switch rows use
 * non-clickable shells where SRSwitch reports changes; every other row is clickable as a whole.
 */
package com.pelnetro.design.composables.listItem

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

import com.pelnetro.design.composables.AccordionIcon
import com.pelnetro.design.composables.CheckBoxIcon
import com.pelnetro.design.composables.CheckboxState
import com.pelnetro.design.composables.RadioIcon
import com.pelnetro.design.composables.SRSwitch
import com.pelnetro.design.theme.MainTheme

/**
 * Fixed width applied to checkbox and radio icons in the trailing slot, so those controls line up
 * from row to row; accordion icons and switches get the slot modifier without it.
 */
private val BorderWidth = 56.dp

/**
 * Non-clickable row shell used by the imageVector and text-only switch rows. A null innerPadding
 * falls back to a bare Modifier, which drops even the default zero end padding, and the header
 * slot draws nothing when imageVector is null.
 */
@Composable
private fun HeaderListItem(
    modifier: Modifier = Modifier,
    innerPadding: Modifier? = Modifier.padding(end = 0.dp),
    title: String,
    subtitle: String? = null,
    compactLayout: Boolean = false,
    enabled: Boolean = true,
    imageVector: Int? = null,
    iconTint: Color? = null,
    headerType: ListItemHeaderType? = null,
    trailingIcon: @Composable (Modifier) -> Unit = {}
) {
    // An explicit headerType always wins; only when it is null does getHeaderType(imageVector)
    // pick the type reported to BaseListItem.
    val resolvedHeaderType = headerType ?: getHeaderType(imageVector)

    BaseListItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        headerType = resolvedHeaderType,
        enabled = enabled,
        contentModifier = innerPadding ?: Modifier,
        compact = compactLayout,
        header = {
            if (imageVector != null) {
                // The large icon is only used when ARTWORK was requested explicitly
                if (headerType == ListItemHeaderType.ARTWORK) {
                    LargeHeaderIcon(imageVector)
                } else {
                    // A null iconTint falls back to the theme's contentPrimary colour.
                    HeaderIcon(imageVector, iconTint ?: MainTheme.colors.contentPrimary)
                }
            }
        },
        trailer = trailingIcon
    )
}


/**
 * Non-clickable shell that always reports ARTWORK as its header type and passes painter and
 * placeholderText straight to Artwork, with no check on whether painter is null. Only the painter
 * switch row uses it.
 */
@Composable
private fun HeaderListItemWithPainter(
    modifier: Modifier = Modifier,
    innerPadding: Modifier? = Modifier.padding(end = 0.dp),
    title: String,
    subtitle: String? = null,
    compactLayout: Boolean = false,
    painter: Painter?,
    placeholderText: String,
    enabled: Boolean = true,
    trailingIcon: @Composable (Modifier) -> Unit = {}
) {
    BaseListItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        headerType = ListItemHeaderType.ARTWORK,
        enabled = enabled,
        contentModifier = innerPadding ?: Modifier,
        compact = compactLayout,
        header = {
            Artwork(
                painter = painter, placeholderText = placeholderText
            )
        },
        trailer = trailingIcon
    )
}


/**
 * Clickable counterpart of HeaderListItem, shared by the accordion, checkbox and radio rows;
 * onClick goes to ClickableListItem for the whole row. It has no tint parameter, so icons here
 * never get a caller-chosen tint.
 */
@Composable
private fun ClickableHeaderListItem(
    modifier: Modifier = Modifier,
    innerPadding: Modifier? = Modifier.padding(end = 0.dp),
    title: String,
    subtitle: String? = null,
    compactLayout: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    imageVector: Int? = null,
    headerType: ListItemHeaderType? = null,
    trailingIcon: @Composable (Modifier) -> Unit = {}
) {
    // Resolved the same way as in HeaderListItem: the explicit headerType first, then
    // getHeaderType(imageVector).
    val resolvedHeaderType = headerType ?: getHeaderType(imageVector)

    ClickableListItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        contentModifier = innerPadding ?: Modifier,
        headerType = resolvedHeaderType,
        header = {
            imageVector?.let { imageVector ->
                // The large icon is only used when ARTWORK was requested explicitly
                if (headerType == ListItemHeaderType.ARTWORK) {
                    LargeHeaderIcon(imageVector)
                } else {
                    // Called without a tint, so HeaderIcon's own default applies instead of the
                    // contentPrimary fallback used by HeaderListItem.
                    HeaderIcon(imageVector)
                }
            }
        },
        trailer = trailingIcon,
        onClick = onClick,
        enabled = enabled,
        compact = compactLayout,
    )
}

/**
 * Clickable shell for painter-based rows, with the header type fixed to ARTWORK. Its trailing slot
 * is named trailingComposable, not trailingIcon, so callers switching between shells must rename
 * that argument.
 */
@Composable
private fun ClickableHeaderListItemWithPainter(
    modifier: Modifier = Modifier,
    innerPadding: Modifier? = Modifier.padding(end = 0.dp),
    title: String,
    subtitle: String? = null,
    compactLayout: Boolean = false,
    painter: Painter?,
    placeholderText: String,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    trailingComposable: @Composable (Modifier) -> Unit = {},
) {
    ClickableListItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        contentModifier = innerPadding ?: Modifier,
        headerType = ListItemHeaderType.ARTWORK,
        header = {
            Artwork(
                painter = painter,
                placeholderText = placeholderText
            )
        },
        trailer = trailingComposable,
        onClick = onClick,
        enabled = enabled,
        compact = compactLayout,
    )
}



/**
 * Accordion row built on ClickableHeaderListItem. It passes neither innerPadding nor enabled, so
 * every accordion row keeps the zero end padding and is always enabled.
 */
@Composable
private fun AccordionItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    compactLayout: Boolean = false,
    imageVector: Int? = null,
    headerType: ListItemHeaderType? = null,
    onClick: () -> Unit = {}
) {

    // AccordionIcon receives the slot modifier unchanged, with no BorderWidth, unlike the checkbox
    // and radio icons.
    ClickableHeaderListItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        imageVector = imageVector,
        headerType = headerType,
        trailingIcon = {
            AccordionIcon(modifier = it)
        },
        onClick = onClick,
        compactLayout = compactLayout,
    )
}



/**
 * Checkbox row whose state is only drawn. A tap reports the state the row was composed with, not a
 * toggled one. For example, a row drawn UNCHECKED calls onClick(UNCHECKED), and the caller decides
 * the next state.
 */
@Composable
private fun CheckboxItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    compactLayout: Boolean = false,
    imageVector: Int? = null,
    headerType: ListItemHeaderType? = null,
    state: CheckboxState = CheckboxState.UNCHECKED,
    onClick: (CheckboxState) -> Unit = {}
) {
    // The onClick lambda captures state from this composition, so a tap always reports the value
    // that is on screen at that moment.
    ClickableHeaderListItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        imageVector = imageVector,
        headerType = headerType,
        trailingIcon = {
            CheckBoxIcon(modifier = it.width(BorderWidth), state = state)
        },
        onClick = { onClick.invoke(state) },
        compactLayout = compactLayout,
    )
}



/**
 * Radio row with no headerType parameter, so the type always comes from
 * getHeaderType(imageVector). The small HeaderIcon is always used, because ARTWORK can never be
 * requested explicitly here.
 */
@Composable
private fun RadioItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    compactLayout: Boolean = false,
    imageVector: Int? = null,
    checked: Boolean = false,
    onClick: (Boolean) -> Unit = {}
) {
    // Tapping an unselected row calls onClick(false); the caller must set checked to true and
    // recompose for the selection to show.
    ClickableHeaderListItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        imageVector = imageVector,
        trailingIcon = {
            RadioIcon(modifier = it.width(BorderWidth), selected = checked)
        },
        onClick = { onClick.invoke(checked) },
        compactLayout = compactLayout,
    )
}

/**
 * Switch row on the non-clickable HeaderListItem, so the row body ignores taps and only SRSwitch
 * reports changes through onCheckedChange. The end padding of LIST_ITEM_HORIZONTAL_PADDING
 * replaces the shell's zero default and keeps the switch off the edge. A null testTag reaches
 * SRSwitch as an empty string.
 */
@Composable
private fun SwitchItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    compactLayout: Boolean = false,
    imageVector: Int? = null,
    iconTint: Color? = null,
    headerType: ListItemHeaderType? = null,
    testTag: String?,
    checked: Boolean = false,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // enabled reaches both the row and SRSwitch.
    HeaderListItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        innerPadding = Modifier.padding(end = LIST_ITEM_HORIZONTAL_PADDING),
        imageVector = imageVector,
        iconTint = iconTint,
        headerType = headerType,
        enabled = enabled,
        trailingIcon = {
            SRSwitch(
                modifier = it,
                testId = testTag ?: "",
                checked = checked,
                enabled = enabled,
                onCheckedChange = onCheckedChange
            )
        },
        compactLayout = compactLayout,
    )
}


// Compact

@Composable
fun PelneTroCompactAccordionItem(
    modifier: Modifier = Modifier,
    title: String,
    imageVector: Int? = null,
    onClick: () -> Unit = {}
) {
    // Compact forms expose no subtitle, so it stays null; compactLayout is fixed to true.
    AccordionItem(
        modifier = modifier,
        title = title,
        imageVector = imageVector,
        compactLayout = true,
        onClick = onClick
    )

}

@Composable
fun PelneTroCompactRadioItem(
    modifier: Modifier = Modifier,
    title: String,
    imageVector: Int? = null,
    checked: Boolean = false,
    onClick: (Boolean) -> Unit = {}
) {
    // Compact radio row; checked and onClick pass through unchanged to RadioItem.
    RadioItem(
        modifier = modifier,
        title = title,
        imageVector = imageVector,
        checked = checked,
        compactLayout = true,
        onClick = onClick
    )

}

@Composable
fun PelneTroCompactCheckboxItem(
    modifier: Modifier = Modifier,
    title: String,
    imageVector: Int? = null,
    state: CheckboxState = CheckboxState.UNCHECKED,
    onClick: (CheckboxState) -> Unit = {}
) {
    // Compact checkbox row; state is passed down and reported back on tap as is.
    CheckboxItem(
        modifier = modifier,
        title = title,
        imageVector = imageVector,
        state = state,
        compactLayout = true,
        onClick = onClick,
    )
}

@Composable
fun PelneTroCompactSwitchItem(
    modifier: Modifier = Modifier,
    title: String,
    imageVector: Int? = null,
    iconTint: Color? = null,
    testTag: String? = "TEST_ID_DEFAULT_SWITCH",
    checked: Boolean = false,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // Unlike the large-icon and regular imageVector switch rows, this compact form exposes enabled
    // and passes it through.
    SwitchItem(
        modifier = modifier,
        title = title,
        imageVector = imageVector,
        iconTint = iconTint,
        testTag = testTag,
        checked = checked,
        enabled = enabled,
        compactLayout = true,
        onCheckedChange = onCheckedChange
    )
}


// Artwork

@Composable
fun PelneTroLargeIconAccordionItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    imageVector: Int? = null,
    onClick: () -> Unit = {}
) {
    // ARTWORK is set explicitly, so a non-null imageVector is drawn with LargeHeaderIcon. A null
    // imageVector leaves the header empty while the reported type stays ARTWORK.
    AccordionItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        imageVector = imageVector,
        headerType = ListItemHeaderType.ARTWORK,
        onClick = onClick
    )
}


@Composable
fun PelneTroLargeIconRadioItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    trailingTitle: String? = null,
    imageVector: Int?,
    checked: Boolean = false,
    onClick: (Boolean) -> Unit = {}
) {
    // Calls the shell directly rather than RadioItem, because RadioItem can neither set ARTWORK
    // nor hold a trailing title. imageVector has no default here, so callers must pass it, even as
    // null.
    ClickableHeaderListItem(
        modifier = modifier,
        imageVector = imageVector,
        headerType = ListItemHeaderType.ARTWORK,
        title = title,
        subtitle = subtitle,
        trailingIcon = {
            Row(
                modifier = it,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The trailing title is drawn only when non-null and sits before the radio icon,
                // because the Row arranges its children from the start.
                trailingTitle?.let {
                    TrailingTitles(
                        title = trailingTitle,
                        color = getSecondaryTitleColorBy(true)
                    )
                }
                // The slot modifier already went to the Row, so the icon starts from a fresh
                // Modifier that carries only the fixed width.
                RadioIcon(modifier = Modifier.width(BorderWidth), selected = checked)
            }
        },
        onClick = { onClick.invoke(checked) },
    )
}


@Composable
fun PelneTroLargeIconCheckboxItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    imageVector: Int? = null,
    state: CheckboxState = CheckboxState.UNCHECKED,
    onClick: (CheckboxState) -> Unit = {}
) {
    // Large-icon checkbox row: the same tap reporting as CheckboxItem, with the header type fixed
    // to ARTWORK.
    CheckboxItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        imageVector = imageVector,
        headerType = ListItemHeaderType.ARTWORK,
        state = state,
        onClick = onClick
    )
}



@Composable
fun PelneTroLargeIconSwitchItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    imageVector: Int? = null,
    iconTint: Color? = null,
    testTag: String? = "TEST_ID_DEFAULT_SWITCH",
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // No enabled parameter is exposed, so SwitchItem's default of true applies and this row is
    // always enabled. compactLayout also keeps its false default.
    SwitchItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        imageVector = imageVector,
        iconTint = iconTint,
        headerType = ListItemHeaderType.ARTWORK,
        testTag = testTag,
        checked = checked,
        onCheckedChange = onCheckedChange
    )
}

@Composable
fun PelneTroRadioItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    imageVector: Int? = null,
    checked: Boolean = false,
    onClick: (Boolean) -> Unit = {}
) {
    // Regular radio row: not compact, with no explicit header type.
    RadioItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        imageVector = imageVector,
        checked = checked,
        onClick = onClick
    )

}

@Composable
fun PelneTroAccordionItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    imageVector: Int? = null,
    onClick: () -> Unit = {}
) {
    // Regular accordion row; the header type comes from getHeaderType(imageVector) because none is
    // passed.
    AccordionItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        imageVector = imageVector,
        onClick = onClick
    )
}

@Composable
fun PelneTroCheckboxItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    imageVector: Int? = null,
    state: CheckboxState = CheckboxState.UNCHECKED,
    onClick: (CheckboxState) -> Unit = {}
) {
    // Regular checkbox row; the tap reports the current state, as in CheckboxItem.
    CheckboxItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        imageVector = imageVector,
        state = state,
        onClick = onClick
    )
}

@Composable
fun PelneTroSwitchItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    imageVector: Int? = null,
    iconTint: Color? = null,
    testTag: String? = "TEST_ID_DEFAULT_SWITCH",
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // Like the large-icon form, this one does not expose enabled, so the row and switch are always
    // enabled.
    SwitchItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        imageVector = imageVector,
        iconTint = iconTint,
        testTag = testTag,
        checked = checked,
        onCheckedChange = onCheckedChange
    )
}

/**
 * Painter overload of PelneTroRadioItem, selected by its required placeholderText and painter. The
 * header is always Artwork with type ARTWORK, and the row keeps the shell defaults: not compact
 * and enabled.
 */
@Composable
fun PelneTroRadioItem(
    modifier: Modifier= Modifier,
    title: String,
    subtitle: String?= null,
    placeholderText: String,
    painter: Painter?,
    checked : Boolean=false,
    onClick: (Boolean) -> Unit = {}
) {
    // A tap reports checked as it was drawn, e.g. onClick(false) for an unselected row.
    ClickableHeaderListItemWithPainter(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        painter = painter,
        placeholderText = placeholderText,
        trailingComposable = {
            RadioIcon(modifier = it.width(BorderWidth), selected = checked)
        },
        onClick = { onClick.invoke(checked) },
    )

}

@Composable
fun PelneTroCheckboxItem(
    modifier: Modifier=Modifier,
    title: String,
    subtitle: String?= null,
    placeholderText: String,
    painter: Painter?,
    state : CheckboxState = CheckboxState.UNCHECKED,
    onClick: (CheckboxState) -> Unit= {}
) {
    // Painter checkbox row: the same BorderWidth icon and the same state reporting as
    // CheckboxItem, on the ARTWORK shell.
    ClickableHeaderListItemWithPainter(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        painter = painter,
        placeholderText = placeholderText,
        trailingComposable = {
            CheckBoxIcon(modifier = it.width(BorderWidth), state = state)
        },
        onClick = { onClick.invoke(state) },
    )
}

@Composable
fun PelneTroAccordionItem(
    modifier: Modifier= Modifier,
    title: String,
    subtitle: String?= null,
    placeholderText: String,
    painter: Painter?,
    onClick: () -> Unit = {}
) {
    // AccordionIcon takes the slot modifier as is, matching the imageVector accordion rows.
    ClickableHeaderListItemWithPainter(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        painter = painter,
        placeholderText = placeholderText,
        trailingComposable = {
            AccordionIcon(modifier = it)
        },
        onClick = onClick,
    )
}

/**
 * Painter switch row: it bypasses SwitchItem because that only takes an imageVector, and it
 * repeats SwitchItem's end padding and empty-string testTag fallback on the non-clickable painter
 * shell.
 */
@Composable
fun PelneTroSwitchItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    placeholderText: String,
    painter : Painter?,
    testTag: String? = "TEST_ID_DEFAULT_SWITCH",
    checked: Boolean = false,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // As in the imageVector switch rows, enabled reaches both the row and the switch.
    HeaderListItemWithPainter(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        innerPadding = Modifier.padding(end = LIST_ITEM_HORIZONTAL_PADDING),
        painter = painter,
        placeholderText = placeholderText,
        enabled = enabled,
        trailingIcon = {
            SRSwitch(
                modifier = it,
                testId = testTag ?: "",
                checked = checked,
                enabled = enabled,
                onCheckedChange = onCheckedChange
            )
        },
    )
}

/**
 * Text-only switch row: with no imageVector the header slot stays empty, and the type reported to
 * BaseListItem is whatever getHeaderType(null) gives. It uses the same end padding, testTag
 * fallback and enabled handling as the other switch rows.
 */
@Composable
fun PelneTroSwitchItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    testTag: String? = "TEST_ID_DEFAULT_SWITCH",
    checked: Boolean = false,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    HeaderListItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        innerPadding = Modifier.padding(end = LIST_ITEM_HORIZONTAL_PADDING),
        trailingIcon = {
            SRSwitch(
                modifier = it,
                testId = testTag ?: "",
                checked = checked,
                enabled = enabled,
                onCheckedChange = onCheckedChange
            )
        },
        enabled = enabled,
    )
}
