/*
 * A reusable click handler that writes false into the given dialog flag.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState

internal class HideDialogAction(
    private val dialogState: MutableState<Boolean>
) : () -> Unit by ({ writeFlagState(dialogState, false) })
