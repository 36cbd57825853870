package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState
import com.brabefen.luna.dialog.QuitConfirmationAlertDialog

/* ---------------------------------------------------------------------------------------------------------------------
QUIT ACTIONS
---------------------------------------------------------------------------------------------------------------------*/
internal class QuitAction(
    val quitType: QuitConfirmationAlertDialog.Type,
    val isQuitting: MutableState<Boolean>,
    val onQuit: () -> Unit,
) : () -> Unit by ({ onClickQuit(quitType, isQuitting, onQuit) })
/* ---------------------------------------------------------------------------------------------------------------------
END
---------------------------------------------------------------------------------------------------------------------*/
