package com.brabefen.luna.orchestra.util.recycler.util

/**
 * Interface enabling an object to be updated with new information.
 *
 * This is different from [ICreatable] in that the provided object is able to deal with binder calls
 * redundantly.
 *
 * @param FIRST the parameter type
 */
interface IUpdatable<in FIRST> {

    /**
     * Supply the view with the new parameter provided onUpdate.
     *
     * @param arg the parameter passed onUpdate
     */
    fun onUpdate(arg: FIRST)
}
