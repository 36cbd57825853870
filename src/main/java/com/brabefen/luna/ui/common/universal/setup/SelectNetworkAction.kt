/*
 * Click handler that stores its fixed network name into the shared selection, so rows and Continue
 * that read it recompose.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState

internal class SelectNetworkAction(
    private val network: String,
    private val selectedNetwork: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        writeText(selectedNetwork, network)
    }
}
