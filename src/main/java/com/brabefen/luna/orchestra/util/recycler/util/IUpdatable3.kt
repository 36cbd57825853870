package com.brabefen.luna.orchestra.util.recycler.util

/**
 * `IUpdatable` interface that takes 3 arguments.
 *
 * @see IUpdatable
 *
 * @param FIRST first parameter type.
 * @param SECOND second parameter type.
 * @param THIRD third parameter type.
 */
interface IUpdatable3<in FIRST, in SECOND, in THIRD> {

    /**
     * Supply the view with the new parameters provided onUpdate.
     *
     * @param arg1 the first parameter passed onUpdate
     * @param arg2 the second parameter passed onUpdate
     * @param arg3 the third parameter passed onUpdate
     */
    fun onUpdate(arg1: FIRST, arg2: SECOND, arg3: THIRD)
}
