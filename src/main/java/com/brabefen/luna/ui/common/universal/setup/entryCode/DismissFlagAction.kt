/*
 * A no-argument callback that writes false into the shared flag state through writeFlagState;
 * calling it again leaves the flag false.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.runtime.MutableState
import com.brabefen.luna.ui.common.universal.setup.writeFlagState

internal class DismissFlagAction(
    private val showFlag: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        writeFlagState(showFlag, false)
    }
}
