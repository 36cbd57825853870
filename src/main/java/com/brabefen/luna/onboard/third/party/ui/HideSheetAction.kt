package com.brabefen.luna.onboard.third.party.ui

import androidx.compose.runtime.MutableState

class HideSheetAction(
    private val flag: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Passes false to writeFlag; nothing else is touched.
        flag.writeFlag(false)
    }
}
