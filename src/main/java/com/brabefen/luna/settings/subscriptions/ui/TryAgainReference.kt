package com.brabefen.luna.settings.subscriptions.ui

import com.brabefen.luna.settings.subscriptions.vm.VsDetailSubscriptionViewModel
import com.brabefen.luna.settings.subscriptions.vm.VsOverviewSubscriptionViewModel

/**
 * Invoking this object calls tryAgain on the given view model (the overview's or the detail's);
 * it keeps the view model so that each invocation calls its tryAgain.
 */
class TryAgainReference private constructor(
    private val tryAgain: () -> Unit,
) : () -> Unit {
    constructor(receiver: VsOverviewSubscriptionViewModel) : this(receiver::tryAgain)
    constructor(receiver: VsDetailSubscriptionViewModel) : this(receiver::tryAgain)

    fun callTryAgain() = tryAgain()
    override fun invoke() = callTryAgain()
}
