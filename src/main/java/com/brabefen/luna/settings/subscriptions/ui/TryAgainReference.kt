package com.brabefen.luna.settings.subscriptions.ui

import com.brabefen.luna.settings.subscriptions.vm.VsOverviewSubscriptionViewModel

/**
 * Invoking this object calls tryAgain on the given view model.
 */
internal class TryAgainReference(
    private val receiver: VsOverviewSubscriptionViewModel,
) : () -> Unit {
    fun callTryAgain() = receiver.tryAgain()
    override fun invoke() = callTryAgain()
}
