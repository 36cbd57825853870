/*
 * Shows the Wi-Fi networks found by a scan source as a selectable list of SSIDs, and passes the
 * chosen SSID, or a request to type one in, back to the caller. WifiListScreen collects the scan
 * flow, maps each result to its SSID and keeps the current selection. It starts a scan once and
 * drops a selection that is no longer in the list. It also wraps every navigation callback with an
 * optional analytics event. WifiListScreenContent is stateless: it shows a spinner while the list
 * is null and WifiList once a list exists.
 */
package com.brabefen.luna.ui.setup.setupWifi

import android.content.Context
import android.net.wifi.ScanResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonBack
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonContinue
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventButtonQuit
import com.brabefen.luna.analytics.setupDevicesEvent.TrackingEventTrigger
import com.brabefen.luna.ui.common.DisposableEffectWithLifecycle
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroPrimaryButton
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

@Composable
fun WifiListScreen(
    wifiSetupSource: WifiSetupSource,
    onBackClicked: () -> Unit,
    onQuitClicked: () -> Unit,
    onContinueClicked: (String) -> Unit,
    onEnterManuallyClicked: () -> Unit,
    onTrackingEvent: ((TrackingEventTrigger) -> Unit)? = null,
) {
    val context: Context = LocalContext.current

    // collectAsStateWithLifecycle is called without an initial value, so the source must expose a
    // StateFlow; collection pauses while the lifecycle is below STARTED.
    val wifiList by wifiSetupSource.availableWifiListFlow.collectAsStateWithLifecycle()

    // Recomputed only when the list instance changes; a null list stays null so the content can
    // tell "still scanning" apart from "scan found nothing".
    val ssidList = remember(wifiList) { wifiList?.map { it.SSID } }
    // An empty string means no network is selected, and it is saved across recreation; the
    // Continue button keys off this, being enabled only when the value is non-empty.
    var selectedSsid by rememberSaveable { mutableStateOf("") }

    // Emits a page view when the screen's lifecycle is created, using the tip text as the page
    // name, and a page exit when it is destroyed; both are skipped when no tracking callback is
    // given.
    DisposableEffectWithLifecycle(
        onCreate = {
            onTrackingEvent?.invoke(
                TrackingEventTrigger.PageView(context.getString(R.string.universal_setup_wifi_list_screen_tip))
            )
        },
        onDestroy = {
            onTrackingEvent?.invoke(TrackingEventTrigger.PageExit)
        }
    )

    // Keyed on Unit, so the scan is requested once each time this screen enters composition, not
    // on recomposition; nothing is undone when it leaves.
    DisposableEffect(Unit) {
        wifiSetupSource.startScanAvailableWifi()
        onDispose { }
    }

    // Runs on first composition and on every new list. Example: the selection is "Home" and the
    // next scan returns ["Office"], so the selection is cleared and Continue disables. A null list
    // counts as empty, so a selection restored by rememberSaveable is also cleared while the list
    // is still loading.
    LaunchedEffect(ssidList) {
        if (ssidList.orEmpty().contains(selectedSsid).not()) {
            // If selected wifi SSID not exists in available list, clear the selected SSID
            selectedSsid = ""
        }
    }

    // Each wrapper calls the caller's callback first and only then reports the button click to
    // tracking.
    WifiListScreenContent(
        ssids = ssidList,
        selectedSsid = selectedSsid,
        onSsidSelected = { selectedSsid = it },
        onBackClicked = {
            onBackClicked()
            onTrackingEvent?.invoke(TrackingEventTrigger.ButtonClick(TrackingEventButtonBack))
        },
        onQuitClicked = {
            onQuitClicked()
            onTrackingEvent?.invoke(TrackingEventTrigger.ButtonClick(TrackingEventButtonQuit))
        },
        onContinue = {
            onContinueClicked(it)
            onTrackingEvent?.invoke(
                TrackingEventTrigger.ButtonClick(
                    TrackingEventButtonContinue(context.getString(R.string.all_continue))
                )
            )
        },
        onEnterManuallyClicked = {
            onEnterManuallyClicked()
            onTrackingEvent?.invoke(
                TrackingEventTrigger.ButtonClick(
                    TrackingEventButtonEnterManually(context.getString(R.string.all_enter_manually))
                )
            )
        },
    )
}


/**
 * Preview of the loaded state with ten placeholder SSIDs and nothing selected.
 */
@Composable
@Preview
private fun DefaultPreview() {
    WifiListScreenContent(
        ssids = (0 until 10).map { "SSID $it" },
        selectedSsid = "",
        onSsidSelected = {},
        onBackClicked = {},
        onQuitClicked = {},
        onContinue = {},
        onEnterManuallyClicked = {},
    )
}

/**
 * Preview of the loading state, where a null list shows the spinner.
 */
@Composable
@Preview
private fun LoadingPreview() {
    WifiListScreenContent(
        ssids = null,
        selectedSsid = "",
        onSsidSelected = {},
        onBackClicked = {},
        onQuitClicked = {},
        onContinue = {},
        onEnterManuallyClicked = {},
    )
}

@Composable
private fun WifiList(
    modifier: Modifier = Modifier,
    ssids: List<String>,
    selectedSsid: String,
    onSsidSelected: (String) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PelneTroParagraphMediumText(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = MainTheme.dimens.spacing16,
                    top = MainTheme.dimens.spacing28,
                    end = MainTheme.dimens.spacing16,
                    bottom = MainTheme.dimens.spacing20
                ),
            text = stringResource(R.string.universal_setup_wifi_list_screen_tip),
        )

        // No item key is given, so rows are identified by position; a selection matches by string
        // equality, so repeated SSIDs all appear selected together.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            items(ssids) {
                SelectableItemRow(
                    modifier = Modifier.selectableItem(
                        selected = { it == selectedSsid },
                        onClick = { onSsidSelected(it) },
                        item = it
                    ),
                    label = it,
                    selected = it == selectedSsid
                )
            }
        }
    }
}

/**
 * Draws the top bar (back and quit), a bottom dock (Continue and enter-manually) and the body.
 * onContinue receives the selectedSsid of the latest composition, which is non-empty whenever the
 * button is enabled.
 */
@Composable
private fun WifiListScreenContent(
    ssids: List<String>?,
    selectedSsid: String,
    onSsidSelected: (String) -> Unit,
    onBackClicked: () -> Unit,
    onQuitClicked: () -> Unit,
    onContinue: (String) -> Unit,
    onEnterManuallyClicked: () -> Unit,
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            PelneTroTopBar(
                title = stringResource(R.string.universal_setup_wifi_title),
                navIcon = Icons.ARROW_LEFT.resId,
                onNavClick = onBackClicked,
                actionIcon = Icons.XMARK.resId,
                onActionClick = onQuitClicked
            )
        },
        bottomBar = {
            PelneTroDoubleButtonDock(
                topButton = {
                    PelneTroPrimaryButton(
                        onClick = { onContinue(selectedSsid) },
                        text = stringResource(R.string.all_continue),
                        enabled = selectedSsid.isNotEmpty(),
                    )
                },
                botButton = {
                    PelneTroTertiaryButton(
                        onClick = onEnterManuallyClicked,
                        text = stringResource(R.string.all_enter_manually)
                    )
                },
            )
        },
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only null means loading; an empty list still renders WifiList, showing the tip text
            // with no rows under it.
            ssids?.let {
                WifiList(
                    modifier = Modifier.fillMaxSize(),
                    ssids = it,
                    selectedSsid = selectedSsid,
                    onSsidSelected = onSsidSelected,
                )
            } ?: run {
                PelneTroProgressSpinner(
                    modifier = Modifier.align(Alignment.Center),
                    text = stringResource(id = R.string.universal_loading)
                )
            }
        }
    }
}
