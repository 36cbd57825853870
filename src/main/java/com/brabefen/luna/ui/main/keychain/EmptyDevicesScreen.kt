/*
 * Shows an empty-keychain screen with pull-to-refresh, a hamburger icon and a button for adding a
 * new device. EmptyDevicesScreen observes two LiveData streams from KeychainViewModel and copies
 * them into local Compose state through LaunchedEffect. It then passes plain booleans and
 * callbacks to Content, which draws the layout. A pull gesture calls onRefresh, which checks
 * network status and then either starts refreshing and syncing or clears the refreshing flag and
 * shows the snackbar. Content draws nothing unless its empty flag is true.
 */
package com.brabefen.luna.ui.main.keychain

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroHeaderLargeText
import com.pelnetro.design.composables.PelneTroIcon
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroVerticalSpacer20
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.theme.Icons

/**
 * Stateful entry point: the two click callbacks pass straight through to Content, and the refresh
 * and empty flags come from the view model.
 */
@Composable
fun EmptyDevicesScreen(
    viewModel: KeychainViewModel,
    onNewDeviceClick: () -> Unit = {},
    onHamburgerClick: () -> Unit = {}
) {
    val keychainLiveState by viewModel.keychainLiveData.observeAsState()

    // Starts false, so until the first effect runs, Content draws nothing.
    val isEmptyState = remember { mutableStateOf(false) }

    LaunchedEffect(key1 = keychainLiveState) {
        // A null LiveData value, null data or an empty list each give true. A list with two
        // entries gives false, which hides the whole screen.
        isEmptyState.value = keychainLiveState?.data?.isNotEmpty() != true
    }

    val refreshingLiveState by viewModel.isRefreshingSwipeRefreshLayoutLiveData.observeAsState()

    val isRefreshingState = remember { mutableStateOf(false) }

    LaunchedEffect(key1 = refreshingLiveState) {
        // A null value, as before the LiveData has emitted, counts as not refreshing.
        isRefreshingState.value = refreshingLiveState == true
    }

    // Captured during composition because the refresh lambda runs later, outside composition,
    // where it cannot read the composition local.
    val context = LocalContext.current

    // The indicator follows the observed refreshing LiveData, not this lambda, so it only reflects
    // what the view model's flag is set to.
    val onRefresh = {
        if (viewModel.isNetworkConnected()) {
            viewModel.setRefreshingSwipeRefreshLayout(true)
            viewModel.syncDatabase(context)
            viewModel.showSnackBar(false)
        } else {
            // Offline, the flag is set false so the indicator shown by the pull gesture is
            // cleared, and the snackbar is requested with true.
            viewModel.setRefreshingSwipeRefreshLayout(false)
            viewModel.showSnackBar(true)
        }
    }

    Content(
        isRefreshing = isRefreshingState.value,
        isEmpty = isEmptyState.value,
        onNewDeviceClick = onNewDeviceClick,
        onHamburgerClick = onHamburgerClick,
        onRefresh = onRefresh
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
@Preview
fun EmptyDevicesScreenPreview() {
    // Previews the empty state while loading, with no-op callbacks, so the refresh indicator is
    // visible.
    Content(isRefreshing = true, isEmpty = true)
}

/**
 * Stateless layout. All state and actions arrive as parameters, which lets the preview call it
 * directly.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Content(
    isRefreshing: Boolean,
    isEmpty: Boolean,
    onNewDeviceClick: () -> Unit = {},
    onHamburgerClick: () -> Unit = {},
    onRefresh: () -> Unit = {}
) {
    // When isEmpty is false the function emits no UI at all.
    if (isEmpty) {
        // The same state object feeds both the pullToRefresh modifier and the Indicator below, so
        // the gesture and the drawn indicator share one progress value.
        val state = rememberPullToRefreshState()
        Scaffold(
            modifier = Modifier.pullToRefresh(
                state = state,
                isRefreshing = isRefreshing,
                onRefresh = onRefresh
            )
        ) { contentPadding ->
            Box(
                modifier = Modifier
                    .padding(contentPadding)
                    .background(colorResource(id = com.assaabloy.yale.R.color.new_background_white))
            ) {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                }

                Box {
                    // Children are stacked in order, so the full-size image sits behind the icon,
                    // texts and button dock.
                    Box {
                        Image(
                            painter = painterResource(id = R.drawable.bg_empty_devices),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop
                        )

                        PelneTroIcon(
                            modifier =
                            Modifier
                                .padding(start = 10.dp, top = TitleTopPadding)
                                .clickable { onHamburgerClick() },
                            icon = Icons.HAMBURGER,
                        )

                        // Placed at a fixed offset from the top, so its position does not scale
                        // with screen height.
                        Column(
                            modifier =
                            Modifier
                                .align(Alignment.TopCenter)
                                .padding(top = 460.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            PelneTroHeaderLargeText(text = stringResource(id = R.string.keychain_empty_screen_welcome))

                            PelneTroVerticalSpacer20()

                            PelneTroParagraphMediumText(
                                modifier = Modifier.padding(horizontal = TitleTopPadding),
                                text = stringResource(id = R.string.keychain_empty_screen_tips),
                                textAlign = TextAlign.Center
                            )
                        }

                        // Aligned to the bottom of the image box, which fills the available size.
                        PelneTroButtonDock(
                            modifier =
                            Modifier
                                .align(Alignment.BottomCenter),
                                color = colorResource(id = com.assaabloy.yale.R.color.new_background_white),
                        ) {
                            PelneTroPrimaryButton(
                                text = stringResource(id = R.string.keychain_empty_new_device),
                                onClick = onNewDeviceClick,
                            )
                        }
                    }

                    // Declared after the inner box, so it is drawn on top of the image and texts.
                    PullToRefreshDefaults.Indicator(
                        modifier = Modifier.align(Alignment.TopCenter),
                        state = state,
                        isRefreshing = isRefreshing
                    )
                }
            }
        }
    }
}

/**
 * Used both as the icon's top inset and as the tips text's horizontal inset, so changing it moves
 * both.
 */
val TitleTopPadding = 55.dp
