/*
 * Click handler driven by the shared focus flag. If the flag is set it runs onClick; otherwise it
 * only requests focus, so the first tap focuses and a later one acts.
 */
package com.brabefen.luna.ui.common.universal.setting

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class FocusOrClickAction(
    private val onClick: () -> Unit,
    private val focusRequester: FocusRequester,
    private val flagState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
            if (flagState.value) {
                onClick.invoke() //edit state
            } else {
                focusRequester.requestFocus()
            }
    }
}
