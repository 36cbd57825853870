package com.brabefen.luna.ui.setup.setupSteps

// Reference to the activity's entryCodeSetupFinish
class FinishSetupReference(private val activity: EntryCodeSetupActivity) : () -> Unit {
    /**
     * Each call runs entryCodeSetupFinish on the activity given at construction.
     */
    override operator fun invoke() = activity.finishSetup()
}
