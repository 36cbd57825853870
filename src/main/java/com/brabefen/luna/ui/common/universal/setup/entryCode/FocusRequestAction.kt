/*
 * A tap handler for the pin field that branches on errorShown. When errorShown is true, it resets
 * the pin to an empty string through CreateEntryCodeInputContent.onPinEntered, the same path used
 * for typed input. Otherwise it asks the FocusRequester for focus.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.brabefen.luna.ui.settings.accessManagement.entrycode.EntryCodeViewModel

internal class FocusRequestAction(
    private val requester: FocusRequester,
    private val errorShown: MutableState<Boolean>,
    private val viewModel: EntryCodeViewModel,
    private val pin: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Clears the input when the field is already focused, otherwise focuses it
        if (errorShown.value) CreateEntryCodeInputContent.onPinEntered(viewModel, pin, "") else requester.requestFocus()
    }
}
