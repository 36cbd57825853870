/*
 * Builds the fabric-list screen in a Material Scaffold. The top bar receives onBack, the bottom
 * bar shows the info message with the shared boolean state, and the body shows the items.
 */
package com.brabefen.luna.ui.settings.matter.screen

import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun FabricListScaffoldContent(
    onBack: () -> Unit,
    state: MutableState<Boolean>,
    items: List<String>
) {
    // The body lambda's paddingValues reflect the space taken by the top and bottom bars. They are
    // forwarded to the invoked list content.
    Scaffold(
        topBar = { FabricListTopBar(onBack = onBack)() },
        bottomBar = {
            FabricListInfoMessageContent(
                state = state
            )
        }
    ) { paddingValues ->
        FabricListContent(list = items)(paddingValues)
    }
}
