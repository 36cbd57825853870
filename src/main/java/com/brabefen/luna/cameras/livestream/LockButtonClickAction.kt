package com.brabefen.luna.cameras.livestream

/**
 * Lambda instance for the onClick action of the lock button. If the device is locked, request
 * that the user unlock it, and run the lock action through [LockDismissCallback]
 */
internal class LockButtonClickAction(private val activity: IncomingVideoCallActivity) : () -> Unit {
    override fun invoke() {
        // While the keyguard is locked, the lock action waits for LockDismissCallback, so it runs
        // only once the user unlocks.
        if (activity.keyguardManager.isKeyguardLocked) {
            activity.keyguardManager.requestDismissKeyguard(
                activity,
                LockDismissCallback(activity)
            )
        } else {
            // The device is already unlocked, so the action runs at once.
            activity.viewModel.onLockButtonClicked()
        }
    }
}
