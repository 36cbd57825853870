package com.brabefen.luna.orchestra.util.recycler.util

/**
 * `IUpdatable` interface that takes 2 arguments.
 *
 * @see IUpdatable
 *
 * @param FIRST first parameter type.
 * @param SECOND second parameter type.
 */
interface IUpdatable2<in FIRST, in SECOND> {

    /**
     * Supply the view with the new parameters provided onUpdate.
     *
     * @param arg1 the first parameter passed onUpdate
     * @param arg2 the second parameter passed onUpdate
     */
    fun onUpdate(arg1: FIRST, arg2: SECOND)
}
