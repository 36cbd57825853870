/*
 * Lays out the hub picker body inside the scaffold's padding, and overlays a quit confirmation
 * dialog while the shared boolean state is true. The list, selection and continue callbacks pass
 * straight through to ConstraintContentLambda. The dialog's cancel and quit handlers both receive
 * that same state object.
 */
package com.brabefen.luna.windowactuators.setup.view

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog
import com.brabefen.luna.windowactuators.model.setup.WASystemData

internal class ChooseHubPaddingContent(
    private val onBack: () -> Unit,
    private val list: List<WASystemData>,
    private val data: WASystemData?,
    private val onSelect: (WASystemData) -> Unit,
    private val onContinue: () -> Unit,
    private val state: MutableState<Boolean>
) {
    @Composable
    fun Content(paddingValues: PaddingValues) {
        val modifier: Modifier = Modifier
        ConstraintLayout(
            modifier = modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            // A fresh ConstraintContentLambda is built on each recomposition, so it always sees
            // the current list and selection.
            with(ConstraintContentLambda(list, data, onSelect, onContinue)) { Content() }
        }
        // Reading state.value here subscribes this composable, so flipping the flag recomposes it
        // and shows or hides the dialog.
        if (state.value) {
            QuitConfirmationAlertDialog.Compose(
                type = QuitConfirmationAlertDialog.Type.QuitDeviceRegistration,
                onCancel = remember { HideQuitDialogAction(state) },
                onQuit = remember(onBack) {
                    // Keyed on onBack, so a new back callback yields a new quit action.
                    ConfirmQuitAction(onBack, state)
                },
            )
        }
    }
}
