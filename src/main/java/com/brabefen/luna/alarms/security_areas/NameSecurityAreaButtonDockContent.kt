/*
 * Wraps the naming continue button in the design-system button dock, passing along the confirm
 * callback and the shared name state.
 */
package com.brabefen.luna.alarms.security_areas

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.pelnetro.design.composables.button.PelneTroButtonDock

class NameSecurityAreaButtonDockContent(
    private val onConfirm: (String) -> Unit,
    private val text: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        PelneTroButtonDock {
            // A fresh wrapper is built on each recomposition, and it keeps no state of its own.
            NameSecurityAreaContinueButtonContent(onConfirm, text).invoke()
        }
    }
}
