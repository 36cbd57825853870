/*
 * A callback that ends the setup through the activity, the same as FinishSetupAction.
 */
package com.brabefen.luna.ui.setup.setupSteps

internal class OnSkipAction(private val activity: EntryCodeSetupActivity) : () -> Unit {
    override fun invoke() = activity.finishSetup()
}
