package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.runtime.MutableState
import com.brabefen.luna.ui.settings.accessManagement.entrycode.EntryCodeViewModel

/**
 * Sends every text change through CreateEntryCodeInputContent.onPinEntered, the same path FocusRequestAction uses to clear
 * the pin.
 */
internal class ValueChangeHandler(
    private val viewModel: EntryCodeViewModel,
    private val pin: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        CreateEntryCodeInputContent.onPinEntered(viewModel, pin, value)
    }
}
