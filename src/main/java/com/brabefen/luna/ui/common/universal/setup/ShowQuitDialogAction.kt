/*
 * Handler for the error screen's secondary button: with a quit type it raises the quit-dialog
 * flag, and without one it clears the other flag.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog

/* ---------------------------------------------------------------------------------------------------------------------
ALERT DIALOG ACTIONS
---------------------------------------------------------------------------------------------------------------------*/
internal class ShowQuitDialogAction(
    val quitType: QuitConfirmationAlertDialog.Type?,
    val dialogState: MutableState<Boolean>,
    val isQuitting: MutableState<Boolean>
): () -> Unit by ({
    /**
     * The scaffold only draws the quit dialog for a non-null quitType. In the null branch, raising
     * the flag would show nothing, so hasError is lowered instead and the error screen slides
     * away.
     */
    if (quitType != null) {
        writeFlagState(dialogState, true)
    } else {
        writeFlagState(isQuitting, false)
    }
})
/* ---------------------------------------------------------------------------------------------------------------------
END
---------------------------------------------------------------------------------------------------------------------*/
