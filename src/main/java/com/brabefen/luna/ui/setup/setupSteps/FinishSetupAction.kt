/*
 * Wraps the activity's finishSetup so it can be passed as a callback.
 */
package com.brabefen.luna.ui.setup.setupSteps

internal class FinishSetupAction(private val activity: EntryCodeSetupActivity) : () -> Unit {
    override fun invoke() = activity.finishSetup()
}
