/*
 * Dispatches the current entry-code view state to the matching handler on
 * CreateEntryCodeInputContent. The effect holds the navigation controller, a coroutine scope and
 * the mutable UI states, such as pin, cursor, dialog flags, length filter and timestamp. It
 * forwards subsets of them, so the handlers change the composition's shared state rather than
 * returning a value.
 */
package com.brabefen.luna.ui.common.universal.setup.entryCode

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.brabefen.luna.ui.settings.accessManagement.entrycode.EntryCodeViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult
import com.pelnetro.design.composables.inputField.MaxLengthFilter
import kotlinx.coroutines.CoroutineScope

/**
 * retryCount is a plain Int fixed at construction, so the handlers only see a changed count
 * through a new instance.
 */
private class ViewStateEffect(
    private val viewState: State<ViewModelResult<EntryCodeViewModel.ViewState>>,
    private val navController: NavController,
    private val retryCount: Int,
    private val pin: MutableState<String>,
    private val confirmPin: MutableState<String>,
    private val cursor: MutableIntState,
    private val showExitDialog: MutableState<Boolean>,
    private val lengthFilter: MutableState<MaxLengthFilter>,
    private val coroutineScope: CoroutineScope,
    private val timestamp: MutableLongState,
    private val errorShown: MutableState<Boolean>,
    private val showFlagDialog: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // Processing only logs a debug line. Success gets retryCount, the pin, cursor and
        // length-filter states and the exit-dialog flag. Failure gets showFlagDialog instead. Any
        // other result does nothing.
        when (val result = viewState.value) {
            is ViewModelResult.Processing -> logger.debug("Content Processing view state: handled by parent composable")
            is ViewModelResult.Success -> CreateEntryCodeInputContent.handleSuccess(
                navController,
                retryCount,
                pin,
                confirmPin,
                cursor,
                showExitDialog,
                lengthFilter,
                coroutineScope,
                timestamp,
                errorShown,
                viewState.value as ViewModelResult.Success<EntryCodeViewModel.ViewState>
            )

            is ViewModelResult.Failure -> CreateEntryCodeInputContent.handleFailure(
                navController,
                showFlagDialog,
                coroutineScope,
                timestamp,
                errorShown,
                viewState.value as ViewModelResult.Failure
            )

            else -> {}
        }
    }
}
