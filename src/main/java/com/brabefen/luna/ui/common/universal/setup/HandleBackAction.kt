package com.brabefen.luna.ui.common.universal.setup

import androidx.compose.runtime.MutableState

/* ---------------------------------------------------------------------------------------------------------------------
HANDLEBACK ACTIONS
---------------------------------------------------------------------------------------------------------------------*/
internal class HandleBackAction(
    val allowBack: Boolean,
    val onBack: () -> Unit,
    val houseName: MutableState<String>,
    val dialogState: MutableState<Boolean>,
) : () -> Unit by ({ handleBack(allowBack, onBack, houseName, dialogState) })
/* ---------------------------------------------------------------------------------------------------------------------
END
---------------------------------------------------------------------------------------------------------------------*/
