/*
 * A Wi-Fi network picker screen. WiFiSetupListScreen owns the selection state and hands it to
 * SetupListContent, which lays out the top bar, tip, network list and button dock.
 * SetupListContent also draws a location permission alert while isEnabled is true. The selection
 * is one MutableState<String>, and an empty string means nothing is selected. List rows write it,
 * the Continue button reads it, and a derived state enables Continue only while it is non-empty.
 * readText and writeText are how this screen, the rows and the click actions read and write the
 * selection.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.composables.PelneTroParagraphMediumText
import com.pelnetro.design.composables.PelneTroTopBar
import com.pelnetro.design.composables.alerts.PelneTroAlert
import com.pelnetro.design.composables.button.PelneTroButtonDock
import com.pelnetro.design.composables.button.PelneTroDoubleButtonDock
import com.pelnetro.design.theme.Icons
import com.pelnetro.design.theme.MainTheme

/**
 * Every callback except onSkip defaults to a no-op. Leaving onSkip null drops the Enter manually
 * button and shows a single-button dock.
 */
@Composable
fun WiFiSetupListScreen(
    title: String = stringResource(id = R.string.universal_setup_wifi_list_screen_title),
    networkList: List<String>,
    isEnabled: Boolean = false,
    onFlagChanged: ((Boolean) -> Unit)? = {},
    onNext: (() -> Unit)? = {},
    onBack: (() -> Unit)? = {},
    onNetworkClick: ((String) -> Unit)? = {},
    onRetry: (() -> Unit)? = {},
    onSkip: (() -> Unit)? = null
) {
    val isChecked = remember { mutableStateOf(false) }
    // Starts empty, so Continue stays disabled until the effect below or a tap picks a network.
    // remember keeps the choice across recompositions but not across configuration changes.
    val selectedNetwork = remember {
        mutableStateOf("")
    }
    // When the selection is not in the list, preselects the first network, or clears the selection when the list is empty.
    LaunchedEffect(networkList) {
        // Reruns only when networkList changes by equality. Example: with "Home" selected, a new
        // list ["Office", "Guest"] resets the selection to "Office", while a new list that still
        // holds "Home" keeps it.
        if (readText(selectedNetwork) !in networkList) {
            writeText(selectedNetwork, networkList.firstOrNull().orEmpty())
        }
    }

    // derivedStateOf notifies readers only when the boolean flips. Switching from "A" to "B" keeps
    // it true and triggers no update, while emptying the list turns it false.
    val isNextButtonEnabled = remember { derivedStateOf { readText(selectedNetwork).isNotEmpty() } }

    MainTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            SetupListContent(
                title = title,
                onSkip = onSkip,
                isChecked = isChecked,
                isEnabled = isEnabled,
                onFlagChanged = onFlagChanged,
                onNext = onNext,
                onBack = onBack,
                onNetworkClick = onNetworkClick,
                isNextButtonEnabled = isNextButtonEnabled,
                selectedNetwork = selectedNetwork,
                onRetry = onRetry,
                networkList = networkList,
            )
        }
    }
}

/**
 * The network list page: top bar with back, the tip, the scanned networks (a tap selects one),
 * Continue (hands the selected network to onNetworkClick) and, when onSkip is set, Enter manually.
 * While isEnabled is set, the location permission prompt is shown: allowing calls onRetry (which
 * asks for the permission again), and either button clears the flag through onFlagChanged.
 */
@Composable
private fun SetupListContent(
    title: String,
    onSkip: (() -> Unit)?,
    isChecked: MutableState<Boolean>,
    isEnabled: Boolean,
    onFlagChanged: ((Boolean) -> Unit)?,
    onNext: (() -> Unit)?,
    onBack: (() -> Unit)?,
    onNetworkClick: ((String) -> Unit)?,
    isNextButtonEnabled: State<Boolean>,
    selectedNetwork: MutableState<String>,
    onRetry: (() -> Unit)?,
    networkList: List<String>,
) {
    Scaffold(
        topBar = {
            PelneTroTopBar(title = title, navIcon = Icons.ARROW_LEFT.resId, onNavClick = onBack ?: {})
        },
        bottomBar = {
            val continueButton = ContinueButtonContent(onNetworkClick ?: {}, isNextButtonEnabled, selectedNetwork)
            if (onSkip != null) {
                // Continue sits on top and Enter manually below it, which calls onSkip.
                PelneTroDoubleButtonDock(
                    topButton = { continueButton() },
                    botButton = { EnterManuallyButtonContent(onSkip)() }
                )
            } else {
                // Without onSkip, Continue is the only button in the dock.
                PelneTroButtonDock { continueButton() }
            }
        }
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
            PelneTroParagraphMediumText(
                modifier = Modifier.padding(
                    start = MainTheme.dimens.spacing16,
                    end = MainTheme.dimens.spacing16,
                    top = MainTheme.dimens.spacing28
                ),
                text = stringResource(R.string.universal_setup_wifi_list_screen_tip)
            )
            // weight(1f) gives the list the height left below the tip, so it scrolls inside the
            // Column rather than running under the bottom bar.
            LazyColumn(
                modifier = Modifier.weight(1f).padding(top = MainTheme.dimens.spacing20),
                content = NetworkListContent(networkList, selectedNetwork)
            )
        }
    }

    // The alert is drawn after the Scaffold, so it sits over the screen. It stays up until the
    // caller sets isEnabled back to false, typically in answer to onFlagChanged(false).
    if (isEnabled) {
        PelneTroAlert(
            text = stringResource(R.string.universal_location_permission_message),
            firstButtonText = stringResource(R.string.cancel),
            secondButtonText = stringResource(R.string.all_continue),
            onFirstButtonClick = { onFlagChanged?.invoke(false) },
            onSecondButtonClick = {
                onFlagChanged?.invoke(false)
                onRetry?.invoke()
            },
            onDismissRequest = { onFlagChanged?.invoke(false) }
        )
    }
}

/**
 * Takes State rather than MutableState, so a derivedStateOf can be passed as well as a mutable
 * flag.
 */
fun readFlagState(state: State<Boolean>): Boolean = state.value

fun writeFlagState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Reading value during composition or inside derivedStateOf registers the read, so the reader
 * updates when writeText changes it.
 */
fun readText(state: MutableState<String>): String = state.value

/**
 * Writing recomposes the readers of the state. Under the default structural equality policy of
 * mutableStateOf, writing an equal string does not.
 */
fun writeText(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Reads a boolean State the same way readFlagState does, so either works on isNextButtonEnabled.
 */
fun readEnabledState(state: State<Boolean>): Boolean = state.value
