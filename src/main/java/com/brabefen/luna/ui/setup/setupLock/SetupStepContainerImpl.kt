/*
 * Holds an ordered, parcelable list of setup steps and a cursor index into it. The cursor moves
 * one step at a time or jumps to a matching step, each move reporting success as a Boolean.
 * current, next and previous read the list at the cursor, with next and previous clamped to the
 * list ends, and a parent reference lets containers nest.
 */
package com.brabefen.luna.ui.setup.setupLock

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
class SetupStepContainerImpl(val setupStepList: MutableList<SetupSteps>, val parentNode: SetupStepContainerImpl? = null, internal var index: Int = 0) :
    StepNode {

    /**
     * Excluded from the parcel, so it is null again after the container is restored.
     */
    @IgnoredOnParcel
    private var nextStep: SetupSteps? = null

    /**
     * Throws when the list is empty, since no index is valid.
     */
    override val current: SetupSteps
        get() = setupStepList[index]
    /**
     * Clamped at the last item: with three steps and index 2, next returns the current step again.
     */
    override var next: SetupSteps?
        get() = setupStepList[minOf((setupStepList.size - 1), (index + 1))]
        set(value) {
            nextStep = value
        }
    /**
     * Clamped at the first item, so with index 0 previous is the first step itself.
     */
    override val previous: SetupSteps
        get() = setupStepList[maxOf(0, index - 1)]

    /**
     * At the last step this returns false and leaves the index unchanged.
     */
    fun incrementStepIndex(): Boolean {
        if(index == setupStepList.size - 1)
            return false
        index++
        return true
    }

    fun decrementStepIndex(): Boolean {

        if((index - 1) < 0)
            return false
        index--
        return true
    }

    /**
     * Jumps to the first entry equal to the given step, which may lie before or after the cursor;
     * refused at index 0, and false when nothing matches.
     */
    fun decrementCurrentIndexToStep(setupLockSteps: SetupLockSteps): Boolean{
        if(index == 0)
            return false
        for(i in setupStepList.indices) {
            if(setupLockSteps == setupStepList[i]) {
                index = i
                return true
            }
        }
        return false
    }

    /**
     * Same search as the decrement version, but refused when the cursor is on the last step.
     */
    fun incrementCurrentIndexToStep(setupLockSteps: SetupLockSteps): Boolean{
        if(index == setupStepList.size - 1)
            return false
        for(i in setupStepList.indices) {
            if(setupLockSteps == setupStepList[i]) {
                index = i
                return true
            }
        }
        return false
    }


}
