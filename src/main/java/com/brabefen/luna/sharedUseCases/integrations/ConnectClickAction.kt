/*
 * Click handler that sends the selected area ids to onConnect, written as a function object so it
 * can be passed directly as a button's onClick.
 */
package com.brabefen.luna.sharedUseCases.integrations

import androidx.compose.runtime.MutableState

class ConnectClickAction(
    private val isSingleSelection: Boolean,
    private val onConnect: (List<String>) -> Unit,
    private val singleAreaState: MutableState<String>,
    private val multiAreaState: MutableState<List<String>>
) : () -> Unit {
    override operator fun invoke() {
        if (isSingleSelection) {
            // The state is read at click time, and the single selection is wrapped as a one-item
            // list.
            onConnect(listOf(singleAreaState.value))
        } else {
            onConnect(
                multiAreaState.value
            )
        }
    }
}
