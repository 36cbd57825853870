/*
 * Renders the dashboard's issue section as a header followed by one list row per device issue.
 * StatusDashboardIssueList resolves the title, the optional owner or location subtitle and the
 * issue label. CustomBaseListItem only lays out the strings it is given, so any change to row
 * content belongs in the caller.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.brabefen.luna.R
import com.brabefen.luna.alarms.model.AlarmHub
import com.brabefen.luna.alarms.model.KeyFob
import com.brabefen.luna.model.AAEDevice
import com.brabefen.luna.model.User
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.Title
import com.pelnetro.design.composables.listItem.LIST_ITEM_HORIZONTAL_PADDING
import com.pelnetro.design.composables.listItem.LIST_ITEM_VERTICAL_PADDING
import com.pelnetro.design.composables.listItem.ListItemHeaderType
import com.pelnetro.design.composables.listItem.ListItemSubTitle
import com.pelnetro.design.composables.listItem.TrailingTitles
import com.pelnetro.design.composables.listItem.getHeaderType
import com.pelnetro.design.composables.listItem.getSecondaryTitleColorBy
import com.pelnetro.design.theme.FontStyles
import com.pelnetro.design.theme.MainTheme

@Composable
fun StatusDashboardIssueList(deviceIssues: Map<AAEDevice, List<StatusDashboardIssue>>) {
    // The header is drawn even when the map is empty, so an empty input still shows the title with
    // no rows below it.
    PelneTroHeaderSmallText(
        modifier = Modifier.padding(MainTheme.dimens.spacing16),
        text = stringResource(R.string.issues_title),
        color = MainTheme.colors.contentPrimary,
        textAlign = TextAlign.Start,
    )

    // Rows follow the map's iteration order, one per issue. A device with an empty list adds no
    // row, and a device with two issues adds two rows that share the same title and subtitle.
    deviceIssues.forEach { (device, issues) ->
        issues.forEach { issue ->
            val isAlarmHub = device is AlarmHub
            // The takeIf blank check binds only to the final location branch, so a blank location
            // becomes null and no subtitle line is drawn. A missing owner record also yields null.
            val deviceUser = device as? KeyFob

            // for the key fob this is the key fob owner, for the alarm hub there is none, else it is the location
            val subtitle = if (isAlarmHub) null else if (deviceUser != null) (User.getFromDB(deviceUser.userId)?.fullName()) else device.getLocationByDevice(device)
                ?.takeIf { it.isNotBlank() }
            // This label becomes the row's trailing text, coloured by
            // getSecondaryTitleColorBy(true).
            val issueText = stringResource(issue.stringResourceId)
            // the names for the alarm hub and the key fob are fixed, other devices have a nullable name
            val title = if (isAlarmHub) stringResource(R.string.device_name_alarm_hub) else if (device is KeyFob) stringResource(R.string.device_key_fob) else (device.name ?: "")

            // A device that is neither an alarm hub nor a key fob and has a null name gets an
            // empty title.
            CustomBaseListItem(
                modifier = Modifier.background(MainTheme.colors.backgroundDisabled),
                title = title,
                subtitle = subtitle,
                headerType = getHeaderType(null),
                secondarySubtitle = true,
                trailer = { trailerModifier ->
                    TrailingTitles(
                        trailerModifier,
                        issueText,
                        null,
                        getSecondaryTitleColorBy(true),
                    )
                },
            )
        }
    }
}

/**
 * Lays out one row: a text column with the title and optional subtitle, the trailer to its right,
 * and a divider beneath. By default, trailerModifier gives the trailer end padding.
 */
@Composable
fun CustomBaseListItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String? = null,
    headerType: ListItemHeaderType,
    secondarySubtitle: Boolean = true,
    trailerModifier: Modifier = Modifier.padding(end = LIST_ITEM_HORIZONTAL_PADDING),
    trailer: @Composable (Modifier) -> Unit = {},
) {
    // Start padding is added only when headerType is NONE. Any other header type starts the
    // content with no inset.
    val headerSwipePadding = when (headerType) {
        ListItemHeaderType.NONE -> LIST_ITEM_HORIZONTAL_PADDING
        else -> 0.dp
    }

    Row(
        modifier = modifier.background(MainTheme.colors.backgroundDisabled),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.padding(start = headerSwipePadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text column the width left over after the trailer is
                // measured, so a long title is squeezed rather than pushing the issue label off
                // the row.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = LIST_ITEM_HORIZONTAL_PADDING)
                        .padding(vertical = LIST_ITEM_VERTICAL_PADDING),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Title(
                        text = title,
                        color = MainTheme.colors.contentPrimary,
                        fontStyle = FontStyles.labelMedium,
                    )
                    // A null subtitle drops both the subtitle line and its top spacing.
                    subtitle?.let {
                        ListItemSubTitle(
                            modifier = Modifier.padding(top = MainTheme.dimens.spacing4),
                            text = it,
                            color = getSecondaryTitleColorBy(secondarySubtitle),
                        )
                    }
                }
                trailer(trailerModifier)
            }
            // The divider sits inside the padded outer Column, so it starts after
            // headerSwipePadding and runs under both the text and the trailer.
            Divider(color = MainTheme.colors.borderDivider)
        }
    }
}
