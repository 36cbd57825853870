/*
 * Places ConnectButton inside the design system's button dock, passing every constructor value
 * through unchanged.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pelnetro.design.composables.button.PelneTroButtonDock

class ConnectButtonDock(
        private val isSingleSelection: Boolean,
        private val onConnect: (List<String>) -> Unit,
        private val multiAreaState: MutableState<List<String>>,
        private val singleAreaState: MutableState<String>
    ) {
    @Composable
    operator fun invoke() {
        PelneTroButtonDock {
            // A ConnectButton is constructed on each composition of the dock content, and the
            // trailing () calls its composable invoke to emit the button.
            ConnectButton(
                isSingleSelection = isSingleSelection,
                onConnect = onConnect,
                multiAreaState = multiAreaState,
                singleAreaState = singleAreaState
            )()
        }
    }
}
