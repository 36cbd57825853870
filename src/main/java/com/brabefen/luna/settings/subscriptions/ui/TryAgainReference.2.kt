package com.brabefen.luna.settings.subscriptions.ui

import com.brabefen.luna.settings.subscriptions.vm.VsDetailSubscriptionViewModel

/**
 * Keeps the view model so that each invocation calls its tryAgain.
 */
class TryAgainReference(private val receiver: VsDetailSubscriptionViewModel): () -> Unit{

    override fun invoke() {
        receiver.tryAgain()
    }
}
