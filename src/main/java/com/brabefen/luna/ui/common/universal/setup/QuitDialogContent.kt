/*
 * Wires the top bar's back and quit handlers into QuitDialog, building each handler once per key
 * set with remember. The back handler shares houseName and dialogState with handleBack, while the
 * quit handler receives isDialogVisible as its state.
 */
package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog

/* ---------------------------------------------------------------------------------------------------------------------
QUIT DIALOG CONTENT
---------------------------------------------------------------------------------------------------------------------*/
internal class QuitDialogContent(
    val allowBack: Boolean,
    val onBack: () -> Unit,
    val quitType: QuitConfirmationAlertDialog.Type,
    val onQuit: () -> Unit,
    val isDismissable: Boolean,
    val isQuitting: Boolean,
    val houseName: MutableState<String>,
    val dialogState: MutableState<Boolean>,
    val isDialogVisible: MutableState<Boolean>,
) {
    @Composable
    fun content() {
        // Keyed only on allowBack and onBack; houseName and dialogState are state holders read at
        // click time, so new values written into them are seen without rebuilding.
        val back = remember(allowBack, onBack) { HandleBackAction(allowBack, onBack, houseName, dialogState) }
        val quit = remember(quitType, onQuit) { QuitAction(quitType, isDialogVisible, onQuit) }
        QuitDialog(back, quit, isDismissable, isQuitting)
    }
}
/* ---------------------------------------------------------------------------------------------------------------------
END
---------------------------------------------------------------------------------------------------------------------*/
