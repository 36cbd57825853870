/*
 * Draws a settings screen where the user picks how notifications behave at home and when away, and
 * opens the house location setting. The caller supplies all texts and click handlers, and the
 * screen keeps no state of its own: each tap just calls the matching callback. A titled scaffold
 * with a back icon wraps a column holding a description, a small spacer and three list rows. A
 * preview renders it with sample values.
 */
package com.brabefen.luna.alarms_cameras_common.geofence.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.brabefen.luna.ui.common.DynamicButtonDynamicBodyScreen
import com.pelnetro.design.composables.PelneTroHorizontalSpacer8
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.listItem.PelneTroListItem
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun EditHomeAwaySettingsScreen(
    description: String,
    onBackPressed: () -> Unit,
    homeModeSubtitle: String,
    awayModeSubtitle: String,
    houseLocationSubtitle: String,
    onHomeModeClicked: () -> Unit,
    onAwayModeClicked: () -> Unit,
    onHouseLocationClicked: () -> Unit,
    ) {
    // The title comes from a string resource, and the back icon is wired straight to
    // onBackPressed.
    DynamicButtonDynamicBodyScreen(
        title = stringResource(R.string.geofence_edit_home_away),
        showBackIcon = true,
        backClick = onBackPressed
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){

            // Modifier.padding with a single value pads all four sides by spacing16.
            PelneTroParagraphMediumText(
                Modifier.padding(MainTheme.dimens.spacing16),
                description
            )

            PelneTroHorizontalSpacer8()

            // The subtitle shows the current choice passed in by the caller, such as "Text" in the
            // preview.
            PelneTroListItem(
                title = stringResource(R.string.geofence_when_you_are_home),
                subtitle = homeModeSubtitle,
                onClick =onHomeModeClicked,
                iconRes = Icons.LOCATION_HOME.resId
            )
            PelneTroListItem(
                title = stringResource(R.string.geofence_when_you_are_away),
                subtitle = awayModeSubtitle,
                onClick =onAwayModeClicked,
                iconRes = Icons.LOCATION_AWAY.resId
            )
            PelneTroListItem(
                title = stringResource(R.string.house_location),
                subtitle = houseLocationSubtitle,
                onClick =onHouseLocationClicked,
                iconRes = Icons.HOUSE_LOCATION.resId
            )

        }
    }
}
/**
 * Uses no-op lambdas, so taps in the preview do nothing.
 */
@Composable
@Preview
fun EditScreenPreview() {
    EditHomeAwaySettingsScreen(
        description =  "Change the form of notification dependent if you’re home or away.",
        onBackPressed = {},
        homeModeSubtitle = "Text",
        awayModeSubtitle = "Call",
        houseLocationSubtitle = "Enabled",
        onHomeModeClicked = {},
        onAwayModeClicked = {},
        onHouseLocationClicked = {}
    )
}
