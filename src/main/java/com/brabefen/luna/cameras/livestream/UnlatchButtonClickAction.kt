/*
 * Handles an unlatch click: a locked device must be unlocked first, and the unlatch runs only once
 * dismissal succeeds.
 */
package com.brabefen.luna.cameras.livestream

/**
 * function type invoked when the unlatch button is clicked.
 */
internal class UnlatchButtonClickAction(private val activity: IncomingVideoCallActivity) : () -> Unit {
    override fun invoke() {
        if (activity.keyguardManager.isKeyguardLocked) {
            activity.keyguardManager.requestDismissKeyguard(
                activity,
                UnlatchDismissCallback(activity)
            )
        } else {
            // Device already unlocked, so unlatch right away.
            activity.viewModel.onUnlatchButtonClicked()
        }
    }
}
