package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brabefen.luna.R
import com.pelnetro.design.theme.MainTheme

/**
 * Selection and checkbox state live here and are passed down as MutableState, so child content
 * reads and writes them directly. onSkip defaults to null, while the other callbacks default to
 * no-ops.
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
    // Starts unchecked; remember keeps the value across recompositions.
    val isChecked = remember { mutableStateOf(false) }
    val selectedNetwork = remember {
        mutableStateOf("")
    }
    // Preselects the first network, or clears the selection when the list is empty.
    writeText(selectedNetwork, networkList.firstOrNull().orEmpty())

    // Recomputed only when the selection changes. Next stays disabled while nothing is selected,
    // which includes an empty network list.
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
 * Thin accessors over Compose state. A read inside composition or derivedStateOf is tracked, so
 * readers update when the value is written.
 */
fun readFlagState(state: MutableState<Boolean>): Boolean = state.value

fun writeFlagState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun readText(state: MutableState<String>): String = state.value

fun writeText(state: MutableState<String>, value: String) {
    state.value = value
}

fun readEnabledState(state: State<Boolean>): Boolean = state.value
