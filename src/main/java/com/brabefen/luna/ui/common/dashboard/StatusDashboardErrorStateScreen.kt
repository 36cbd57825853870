/*
 * Shows the status dashboard's error state, chosen by a string error key. ErrorStateScreen turns
 * the key into a title and a description from string resources. It then shows one of two layouts:
 * a full-screen general message, or a titled category error with a centred icon and message. Both
 * layouts use the same icon size, tint and top spacing for the message.
 */
package com.brabefen.luna.ui.common.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroHeaderSmallText
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun ErrorStateScreen(errorType: String) {

    // These values are kept across recompositions. Only the two list keys below overwrite them, so
    // any other key keeps the last value set, which is an empty string on first composition.
    var errorDescription by remember { mutableStateOf("") }
    var errorTitle by remember { mutableStateOf("") }

    if (errorType == "error_fetching_issues_list") {
        errorTitle = stringResource(id = R.string.issues_title)
        errorDescription = stringResource(id = R.string.status_dashboard_error_state_issues_list)
    } else if (errorType == "error_fetching_favourites_list") {
        errorTitle = stringResource(id = R.string.favorites_title)
        errorDescription = stringResource(id = R.string.status_dashboard_error_state_favourites_list)
    }

    // The general key matches neither branch above, so it ignores the title and description. Every
    // other key, unknown ones included, goes to the category layout.
    if (errorType == "alarm_status_dashboard_general_error") {
        GeneralErrorStateScreen()
    } else {
        CategoryErrorStateScreen(
            errorTitle,
            errorDescription,
        )
    }

}

@Composable
fun CategoryErrorStateScreen(title: String, description: String) {
    // The title is emitted outside the Column, as a sibling in whatever layout the caller
    // provides, not inside the centred block.
    PelneTroHeaderSmallText(
        modifier = Modifier
            .padding(start = MainTheme.dimens.spacing16),
        text = title,
        color = MainTheme.colors.contentPrimary,
        textAlign = TextAlign.Start
    )

    // fillMaxSize with vertical padding centres the icon and description in the space left after
    // the title.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(vertical = MainTheme.dimens.spacing24),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PelneTroIcon(
            modifier = Modifier.size(MainTheme.dimens.spacing48),
            icon = Icons.EXCLAMATION_CIRCLE,
            tint = MainTheme.colors.contentPrimary,
        )

        PelneTroLabelMediumText(
            modifier = Modifier
                .padding(top = MainTheme.dimens.spacing16),
            text = description,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun GeneralErrorStateScreen() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PelneTroIcon(
            modifier = Modifier.size(MainTheme.dimens.spacing48),
            icon = Icons.EXCLAMATION_CIRCLE,
            tint = MainTheme.colors.contentPrimary,
        )

        // Unlike the category message, this text has horizontal padding and a fixed resource
        // string, since no title or key-specific text applies here.
        PelneTroLabelMediumText(
            modifier = Modifier
                .padding(horizontal = MainTheme.dimens.spacing48)
                .padding(top = MainTheme.dimens.spacing16),
            text = stringResource(id = R.string.status_dashboard_general_error_state),
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Each preview passes one of the two list keys, so both render the category layout with a resolved
 * title and description.
 */
@Preview
@Composable
fun ErrorStateScreenIssuesPreview() {
    ErrorStateScreen("error_fetching_issues_list")
}

@Preview
@Composable
fun ErrorStateScreenFavoritesPreview() {
    ErrorStateScreen("error_fetching_favourites_list")
}
