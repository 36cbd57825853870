/*
 * Shows a bottom action sheet with three stacked tappable text rows: create a security area, add a
 * user, and cancel. Each row passes its tap to a lambda from the caller, so the sheet keeps no
 * state and does no navigation itself. The preview renders it with empty callbacks.
 */
package com.brabefen.luna.alarms.armDisarm

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.theme.MainTheme

@Composable
fun AlarmDashboardBottomActionSheet(
    toggleSheet: () -> Unit,
    createAreaClicked: () -> Unit,
    addUserClicked: () -> Unit
) {
    // The column's spacing8 padding adds to each row's own spacing8 padding, so text sits two
    // steps in from the sheet edge.
    Column(
        modifier = Modifier.padding(MainTheme.dimens.spacing8),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Modifier order matters here. Because clickable comes before padding, the padded area
        // also responds to taps. height fixes the row at spacing32, and wrapContentHeight then
        // lets the text keep its natural height, centred vertically inside that row.
        PelneTroLabelMediumText(
            modifier = Modifier
                .clickable { createAreaClicked() }
                .padding(MainTheme.dimens.spacing8)
                .fillMaxWidth()
                .height(MainTheme.dimens.spacing32)
                .wrapContentHeight(align = Alignment.CenterVertically),
            text = stringResource(R.string.create_security_area)
        )
        PelneTroLabelMediumText(
            modifier = Modifier
                .clickable { addUserClicked() }
                .padding(MainTheme.dimens.spacing8)
                .fillMaxWidth()
                .height(MainTheme.dimens.spacing32)
                .wrapContentHeight(align = Alignment.CenterVertically),
            text = stringResource(R.string.add_a_user)
        )
        // Cancel calls toggleSheet rather than closing the sheet directly, so whether it hides
        // depends on the caller's toggle state.
        PelneTroLabelMediumText(
            modifier = Modifier
                .clickable { toggleSheet() }
                .padding(MainTheme.dimens.spacing8)
                .fillMaxWidth()
                .height(MainTheme.dimens.spacing32)
                .wrapContentHeight(align = Alignment.CenterVertically),
            text = stringResource(R.string.cancel)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun AlarmDashboardBottomActionSheetPreview() {
    // Empty lambdas mean taps do nothing in the preview.
    AlarmDashboardBottomActionSheet(
        toggleSheet = {},
        createAreaClicked = {},
        addUserClicked = {}
    )
}
