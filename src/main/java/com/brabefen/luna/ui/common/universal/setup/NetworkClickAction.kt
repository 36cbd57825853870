/*
 * Click handler that passes the selected network to onNetworkClick, reading the shared state at
 * click time, not at construction.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState

internal class NetworkClickAction(
    private val onNetworkClick: (String) -> Unit,
    private val selectedNetwork: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        onNetworkClick(readText(selectedNetwork))
    }
}
