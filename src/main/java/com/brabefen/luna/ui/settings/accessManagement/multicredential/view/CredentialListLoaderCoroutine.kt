/*
 * A suspending extension on CoroutineScope that takes the view model result state, the view model,
 * two callbacks and twelve mutable UI states. It passes all fifteen of them, in the order it
 * declares them, to handleResult and adds no logic of its own.
 */
package com.brabefen.luna.ui.settings.accessManagement.multicredential.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brabefen.luna.ui.settings.accessManagement.multicredential.model.CredentialResponse
import com.brabefen.luna.ui.settings.accessManagement.multicredential.viewmodel.CredentialListViewModel
import com.brabefen.luna.utils.viewmodel.ViewModelResult

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.CredentialListLoaderCoroutine(
    resultState: State<ViewModelResult<CredentialListViewModel.ViewState>?>,
    isLoading: MutableState<Boolean>,
    hasError: MutableState<Boolean>,
    viewModel: CredentialListViewModel,
    onDismiss: () -> Unit,
    isSheetVisible: MutableState<Boolean>,
    isSaving: MutableState<Boolean>,
    isRefreshing: MutableState<Boolean>,
    credentials: MutableState<List<CredentialResponse>?>,
    onSelect: () -> Unit,
    showDeleteDialog: MutableState<Boolean>,
    showConfirm: MutableState<Boolean>,
    showSuccess: MutableState<Boolean>,
    isEnabled: MutableState<Boolean>,
    showBanner: MutableState<Boolean>
) {
    // The arguments are positional, and ten of them share the type MutableState<Boolean>, so
    // swapping any two would still compile but would drive the wrong flag.
    handleResult(
        resultState,
        isLoading,
        hasError,
        viewModel,
        onDismiss,
        isSheetVisible,
        isSaving,
        isRefreshing,
        credentials,
        onSelect,
        showDeleteDialog,
        showConfirm,
        showSuccess,
        isEnabled,
        showBanner
    )
}
