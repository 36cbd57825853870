/*
 * No-argument callable that calls retryInitVideoStream on the view model.
 */
package com.brabefen.luna.ui.videostreaming

internal class RetryInitLambda(private val viewModel: VideoStreamViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.retryInitVideoStream()
    }
}
