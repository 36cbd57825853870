package com.brabefen.luna.ui.setup.setupLock

import android.os.Parcelable

/**
 * A node in the setup step sequence, giving access to its current, next and previous steps.
 */
interface StepNode: Parcelable {

    /**
     * Gets the current step being processed
     */
    val current: SetupSteps?

    /**
     * Helper method for grabbing the next step for the given node
     */
    var next: SetupSteps?

    /**
     * helper method for grabbing the previous step for the given node
     */
    val previous: SetupSteps?
}
