/*
 * Function object that forwards a chosen reply index to the view model's setQuickReply.
 */
package com.brabefen.luna.ui.videostreaming

internal class QuickReplyLambda(private val viewModel: VideoStreamViewModel) : (Int) -> Unit {
    override fun invoke(replyIndex: Int) {
        viewModel.setQuickReply(replyIndex)
    }
}
