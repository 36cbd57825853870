package com.brabefen.luna.orchestra.util.recycler.util

/**
 * `IUpdatable` interface that takes 5 arguments.
 *
 * @see IUpdatable
 *
 * @param FIRST first parameter type.
 * @param SECOND second parameter type.
 * @param THIRD third parameter type.
 * @param FOURTH fourth parameter type.
 * @param FIFTH fifth parameter type.
 */
interface IUpdatable5<in FIRST, in SECOND, in THIRD, in FOURTH, in FIFTH> {

    /**
     * Supply the view with the new parameters provided onUpdate.
     *
     * @param arg1 the first parameter passed onUpdate
     * @param arg2 the second parameter passed onUpdate
     * @param arg3 the third parameter passed onUpdate
     * @param arg4 the fourth parameter passed onUpdate
     * @param arg5 the fifth parameter passed onUpdate
     */
    fun onUpdate(arg1: FIRST, arg2: SECOND, arg3: THIRD, arg4: FOURTH, arg5: FIFTH)
}
