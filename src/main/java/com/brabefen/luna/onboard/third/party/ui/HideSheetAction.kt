package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import com.brabefen.luna.onboard.login.ui.hideSheet
import kotlinx.coroutines.CoroutineScope

class HideSheetAction private constructor(
    private val action: () -> Unit
) : () -> Unit {

    constructor(flag: MutableState<Boolean>) : this({
        // Writes false to the flag; nothing else is touched.
        flag.value = false
    })

    /**
     * Invoking this calls hideSheet with the sheet state, coroutineScope and showSheet, passing
     * onHidden as the trailing callback.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    constructor(
        onHidden: () -> Unit,
        sheetState: SheetState,
        coroutineScope: CoroutineScope,
        showSheet: MutableState<Boolean>
    ) : this({ hideSheet(sheetState, coroutineScope, showSheet) { onHidden() } })

    override fun invoke() {
        action()
    }
}
