/*
 * Draws a list row with an optional leading icon, a title and subtitle, a radio indicator and,
 * when a trailing icon is given, a divider and a separately tappable icon button. The row's own
 * click goes to onValueChanged, while the trailing box has its own clickable that calls onClick,
 * so the two targets act apart. The radio shows the checked argument, and the function keeps no
 * state of its own.
 */
package com.brabefen.luna.alarms_cameras_common.composable

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelnetro.design.composables.RadioIcon
import com.pelnetro.design.composables.listItem.ClickableListItem
import com.pelnetro.design.composables.listItem.HeaderIcon
import com.pelnetro.design.composables.listItem.ListItemHeaderType
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Serves as both the radio indicator's width and the trailing button box's height, so the two
 * trailing parts line up at 56 dp.
 */
val ButtonSize = 56.dp

@Composable
fun RadioItemTrailingButton(
    modifier: Modifier = Modifier,
    trailingModifier: Modifier = Modifier.padding(end = 0.dp),
    title: String,
    subtitle: String? = null,
    selected: Boolean = false,
    enabled: Boolean = true,
    icon: Int? = null,
    trailingIcon: Int? = null,
    checked: Boolean = false,
    onValueChanged: (Boolean) -> Unit = {},
    onClick: () -> Unit = {}
) {
    // The header type is always ICON, even when icon is null; in that case the header lambda draws
    // nothing.
    ClickableListItem(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        headerType = ListItemHeaderType.ICON,
        contentModifier = trailingModifier,
        header = {
            icon?.let {
                HeaderIcon(iconRes = it)
            }
        }, trailer = { trailerModifier ->
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,verticalAlignment = Alignment.CenterVertically,
            ) {
                // trailerModifier comes from ClickableListItem, and its width is fixed to
                // ButtonSize here.
                RadioIcon(
                    trailerModifier.width(ButtonSize),
                    selected = checked,
                )
                // The divider and the extra button are drawn only when trailingIcon is non-null,
                // so without it the trailer holds just the radio.
                trailingIcon?.let {
                    VerticalDivider(
                        modifier = Modifier.height(MainTheme.dimens.spacing32),
                        thickness = 1.dp,
                        color = MainTheme.colors.borderDivider
                    )
                    // This has its own clickable with Role.Button, so accessibility services
                    // report a button and taps here call onClick instead of onValueChanged.
                    Box(
                        modifier = Modifier
                            .height(ButtonSize)
                            .clickable(
                                role = Role.Button,
                                onClick = onClick,
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        HeaderIcon(iconRes = it)
                    }
                }
            }
        },
        enabled = enabled,
        onClick = {
            onValueChanged(checked)
        },
        compact = false
    )
}

@Preview
@Composable
fun RadioItemRightIconPreview() {
    // Sets both icons and checked to true, so the preview shows every trailing part.
    RadioItemTrailingButton(
        title = "Home & Away",
        subtitle = "Home mode and away mode set here and there",
        icon = Icons.HOUSE_LOCATION.resId,
        trailingIcon = Icons.COG.resId,
        checked = true,
        onValueChanged = {},
        onClick = {}
    )
}
