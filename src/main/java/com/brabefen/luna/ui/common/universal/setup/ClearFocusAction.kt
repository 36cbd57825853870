/*
 * Invoking an instance clears focus through the FocusManager it was built with.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.ui.focus.FocusManager

class ClearFocusAction(private val focusManager: FocusManager) {

    operator fun invoke() {
        focusManager.clearFocus()
    }
}
