/*
 * Renders a Wi-Fi network picker for device setup, with a network name field, Scan again and Enter
 * manually buttons, and a list of scanned SSIDs. XmWifiListScreen collects the view model's state,
 * starts configuration on entry when no networks are known yet, and leaves for the error screen on
 * a network error; the drawing itself is done by XmWifiListScaffoldContent. XmWifiListScreenUI,
 * which the previews use, builds the same kind of screen from the private helpers below. It keeps
 * its own field text and reports events through callbacks that mostly default to doing nothing.
 */
package com.brabefen.luna.ui.setup.xmWifiSetup

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brabefen.luna.R
import com.brabefen.luna.alarms.deviceSettings.BackHandler
import com.pelnetro.design.theme.MainTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextField
import androidx.compose.ui.text.input.ImeAction
import com.pelnetro.design.composables.PelneTroProgressSpinner
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.button.PelneTroTertiaryButton
import com.pelnetro.design.theme.Icons

/**
 * Binds view-model state to XmWifiListScaffoldContent; onNavigateHouseLock and
 * onNavigateErrorScreen have no defaults, so callers must supply both.
 */
@Composable
fun XmWifiListScreen(
    viewModel: XmWifiSetupViewModel,
    clickContinue: (String) -> Unit,
    clickManualSetup: (XmManuallyInputEntranceType) -> Unit,
    onCancelWifiConfigure: () -> Unit,
    onRetry: () -> Unit,
    onNavigateHouseLock: () -> Unit,
    onNavigateErrorScreen: (ConfigXmWifiErrorType) -> Unit,
) {
    val uiState by viewModel.wifiConfigureUiState.collectAsStateWithLifecycle()
    // rememberSaveable keeps the typed or picked name across recreation of the screen, and it is
    // handed to the scaffold as a state holder so the scaffold can both read and write it.
    val wifiName = rememberSaveable { mutableStateOf("") }
    // derivedStateOf makes readers recompose only when emptiness flips, not on every keystroke;
    // for example, typing "a" then "ab" changes it once, from false to true.
    val continueEnabled = remember { derivedStateOf { wifiName.value.isNotEmpty() } }

    // Runs once when the screen enters composition.
    LaunchedEffect(Unit) {
        // The list is empty on a first visit, so configuration starts; if the view model still
        // holds networks from earlier, they are shown without a new scan.
        if (uiState.xmWifiList.isEmpty())
            viewModel.initXMConfigure()
    }
    // Keying on the whole state restarts this effect for each new state value, and keeping
    // navigation inside an effect keeps it out of recomposition.
    LaunchedEffect(uiState) {
        if (uiState.networkError) {
            onNavigateErrorScreen(ConfigXmWifiErrorType.SERVER_ERROR)
        }
    }
    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            XmWifiListScaffoldContent(
                title = stringResource(R.string.universal_setup_wifi_list_screen_title),
                onBack = onCancelWifiConfigure,
                state = uiState,
                onCancel = onNavigateHouseLock,
                onManualEntranceSelected = clickManualSetup,
                onInProgressConfirm = onRetry,
                onRefresh = {
                    viewModel.updateRefreshing(true)
                    viewModel.refreshWifiList()
                },
                onContinueClick = clickContinue,
                wifiNameState = wifiName,
                continueEnabledState = continueEnabled,
            )
        }
    }
    // The same onCancelWifiConfigure is also passed to the scaffold as onBack, so both exits end
    // configuration the same way.
    BackHandler(onBack = { onCancelWifiConfigure() })
}

@Preview
@Composable
fun WiFiSetupListScreenLoadingPreview() {
    // With isLoading true, WifiLazyColumn takes its first branch and this preview shows only the
    // spinner under the input section.
    XmWifiListScreenUI(
        uiState = XmWifiSetupViewModel.WifiConfigureUiState(isLoading = true),
        onBack = { },
    )
}

@Preview
@Composable
fun WiFiSetupListScreenPreview() {
    // The thirty names "SSID 0" to "SSID 29" are more than one screen can hold, so the preview
    // shows the list scrolling.
    val dummyData = List(30) { index -> "SSID $index" }

    XmWifiListScreenUI(
        uiState = XmWifiSetupViewModel.WifiConfigureUiState(isLoading = false, xmWifiList = dummyData),
        onBack = { },
    )
}

/**
 * Each callback except onBack defaults to a no-op, so a preview needs only the state and onBack.
 * onRefresh is wired to the Scan again button in the input section, while onRefreshAction is wired
 * to the button shown when the list is empty.
 */
@Composable
fun XmWifiListScreenUI(
    title: String = stringResource(R.string.universal_setup_wifi_list_screen_title),
    uiState: XmWifiSetupViewModel.WifiConfigureUiState,
    onSsidSelected: (String) -> Unit = {},
    onManualInput: (XmManuallyInputEntranceType) -> Unit = {},
    onBack: () -> Unit,
    onRefresh: () -> Unit = {},
    onRefreshAction: () -> Unit = {},
    onNavigateHouseLock: () -> Unit = {}
){
    // The field's text is held here rather than in the section, so tapping a row in the list can
    // overwrite it.
    var inputText by rememberSaveable { mutableStateOf("") }
    val hasInput by remember { derivedStateOf { inputText.isNotEmpty() } }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            XmWifiListContent(
                title = title,
                onBack = onBack
            ) {
                // Refresh button section
                XmRefreshListSection(
                    modifier = Modifier.fillMaxWidth(),
                    textInputModifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 54.dp),
                    refreshButtonModifier = Modifier
                        .wrapContentWidth()
                        .padding(horizontal = 24.dp),
                    hasInput = hasInput,
                    inputText = inputText,
                    onInputChange = { inputText = it },
                    onRefresh = onRefresh,
                    onManualInput = {
                        onManualInput(XmManuallyInputEntranceType.NO_SCAN_WIFI)
                    },
                    onScanTagDoneAction = onNavigateHouseLock,
                )

                // weight(1f) gives the list the height left below the input section. Refreshing
                // counts as loading: isLoading false with isRefreshing true still shows the
                // spinner.
                WifiLazyColumn(
                    modifier = Modifier.weight(1f),
                    isLoading = uiState.isLoading || uiState.isRefreshing,
                    uiState = uiState,
                    onSsidSelected = onSsidSelected,
                    onRefreshAction = onRefreshAction
                ) {
                    // No key is given, so rows are identified by position in xmWifiList.
                    items(uiState.xmWifiList) { ssid ->
                        // Tapping a network copies its SSID into the input field
                        Text(
                            text = ssid,
                            modifier = Modifier.clickable {
                                // Filling the field first makes hasInput true, which lets the
                                // keyboard's done action proceed for a picked network as well as a
                                // typed one.
                                inputText = ssid
                                onSsidSelected(ssid)
                            }
                        )
                    }
                }
            }
        }
    }
}

/** Top bar with back arrow over a column that holds the given content. */
@Composable
private fun XmWifiListContent(
    title: String,
    onBack: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        PelneTroTopBar(title = title, navIcon = Icons.ARROW_LEFT.resId, onNavClick = onBack)
        // Running content in this Column's scope is what lets callers use Modifier.weight.
        content()
    }
}

/**
 * The network name field, with Refresh and Enter manually below it. The keyboard's done action
 * runs onScanTagDoneAction once a name is typed.
 */
@Composable
private fun XmRefreshListSection(
    modifier: Modifier,
    textInputModifier: Modifier,
    refreshButtonModifier: Modifier,
    hasInput: Boolean,
    inputText: String,
    onInputChange: (String) -> Unit,
    onRefresh: () -> Unit,
    onManualInput: () -> Unit,
    onScanTagDoneAction: () -> Unit
) {
    Column(modifier = modifier) {
        // onDone checks the hasInput passed in at the latest composition, so pressing done on an
        // empty field does nothing.
        TextField(
            value = inputText,
            onValueChange = onInputChange,
            modifier = textInputModifier,
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { if (hasInput) onScanTagDoneAction() })
        )
        // Both buttons get the same modifier, each one wrapping its own width with 24 dp on either
        // side.
        Row {
            PelneTroTertiaryButton(modifier = refreshButtonModifier, text = stringResource(R.string.scan_again_label), onClick = onRefresh)
            PelneTroTertiaryButton(modifier = refreshButtonModifier, text = stringResource(R.string.all_enter_manually), onClick = onManualInput)
        }
    }
}

/**
 * The scanned networks, drawn by content; a spinner while loading, and a Refresh button when the
 * scan found none. The rows pick a network themselves, so onSsidSelected is left to them.
 */
@Composable
private fun WifiLazyColumn(
    modifier: Modifier,
    isLoading: Boolean,
    uiState: XmWifiSetupViewModel.WifiConfigureUiState,
    onSsidSelected: (String) -> Unit,
    onRefreshAction: () -> Unit,
    content: LazyListScope.() -> Unit
) {
    // Loading is checked first, so an empty list during a scan shows the spinner, not the button.
    // For example, isLoading true with no networks gives the spinner, and isLoading false with no
    // networks gives Scan again.
    when {
        isLoading -> PelneTroProgressSpinner(modifier = modifier, text = stringResource(R.string.xm_connection))
        uiState.xmWifiList.isEmpty() -> PelneTroTertiaryButton(modifier = modifier, text = stringResource(R.string.scan_again_label), onClick = onRefreshAction)
        else -> LazyColumn(modifier = modifier, content = content)
    }
}
