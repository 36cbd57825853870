/*
 * No-argument callable that calls resetOperationError on the view model.
 */
package com.brabefen.luna.ui.videostreaming

internal class ResetErrorLambda(private val viewModel: VideoStreamViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.resetOperationError()
    }
}
