/*
 * Shows a full-screen no-network message that the user can pull down to retry.
 * WifiDisconnectedView puts the pullRefresh modifier on a Scaffold and lays out the caller's
 * title, a crossed-out Wi-Fi icon and two localized error strings in a scrollable, centered
 * column. It then draws the refresh indicator over the top centre. The pull gesture goes to the
 * caller's onRefresh, while the refreshing flag the indicator shows is local state of the
 * composable.
 */
package com.brabefen.luna.ui.common.wifidisconnected

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Scaffold
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroLabelLargeText
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * The opt-in is needed because the Material pullrefresh APIs used below are marked experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WifiDisconnectedView(
    modifier: Modifier = Modifier,
    pageTitle: String,
    onRefresh: () -> Unit = {}
) {
    // Remembered across recompositions and starts false; the pull state and the indicator both
    // read this one value, so they always agree on the refreshing status.
    val isRefreshing = remember { mutableStateOf(false) }
    // Calls onRefresh when a pull passes the threshold and is released; with the default empty
    // lambda the gesture only animates the indicator.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing.value,
        onRefresh = onRefresh,
    )

    // pullRefresh works through nested scrolling, so it only sees drags that the verticalScroll
    // column below dispatches; without that scroll the pull would never trigger.
    Scaffold(
        modifier = modifier
            .pullRefresh(pullRefreshState),
    ) {
        // The Box lets the indicator overlap the column, and padding(it) keeps the content clear
        // of the Scaffold's inner padding.
        Box(
            modifier = Modifier
                .padding(it)
                .fillMaxSize()
                .background(MainTheme.colors.backgroundPrimary),
            contentAlignment = Alignment.TopStart
        ) {
            // Put everything into a central column
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                // Header
                PelneTroLabelLargeText(
                    modifier = Modifier.padding(MainTheme.dimens.spacing8),
                    text = pageTitle,
                )

                // The tint comes from the ambient content colour at the ambient alpha rather than
                // from a fixed theme colour.
                PelneTroIcon(
                    modifier = Modifier
                        .padding(top = MainTheme.dimens.spacing80)
                        .size(MainTheme.dimens.spacing64),
                    icon = Icons.WIFI_SLASH,
                    tint = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
                )

                // The large top padding pushes the error title well below the icon.
                PelneTroLabelLargeText(
                    modifier = Modifier.padding(top = MainTheme.dimens.spacing96),
                    text = stringResource(R.string.network_error_title)
                )

                // 48 padding on each side makes a long note wrap inside the middle of the screen,
                // and the text is centred.
                PelneTroParagraphMediumText(
                    modifier = Modifier
                        .padding(
                            top = MainTheme.dimens.spacing16,
                            start = MainTheme.dimens.spacing48,
                            end = MainTheme.dimens.spacing48
                        ),
                    text = stringResource(R.string.network_error_note),
                    color = MainTheme.colors.contentSecondary,
                    textAlign = TextAlign.Center
                )

            }
            // Declared after the Column, so it draws on top of it.
            PullRefreshIndicator(
                refreshing = isRefreshing.value,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * The preview passes only a title, so onRefresh falls back to its empty default.
 */
@Composable
@Preview
fun WifiDisconnectedViewPreview() {
    WifiDisconnectedView(
        pageTitle = "Page Tile"
    )
}
