/*
 * Stores each download progress value on the view model and publishes a Downloading state carrying
 * it.
 */
package com.brabefen.luna.keypads.keypadUpdate.viewModel

import com.brabefen.luna.utils.viewmodel.ViewModelResult

import kotlinx.coroutines.flow.update

class ProgressHandler(private val model: KeypadUpdatingViewModel) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        onDownloadProgress(progress)
    }

    private fun onDownloadProgress(progress: Float) {
        model.downloadProgress = progress
        // Reads back the stored field, so the emitted state matches the value just saved.
        model.viewStateFlow.update { ViewModelResult.Success.forEvent(KeypadUpdatingViewModel.ViewState.Downloading(model.downloadProgress)) }
    }
}
