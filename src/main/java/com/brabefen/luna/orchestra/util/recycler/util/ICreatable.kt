package com.brabefen.luna.orchestra.util.recycler.util

/**
 * Interface enabling an object to be created with a parameter.
 *
 * Use this interface for delegated views to be created with constructor parameters.
 *
 * @param FIRST the parameter type
 */
interface ICreatable<in FIRST> {

    /**
     * Supply the view with the parameter provided onCreate.
     *
     * @param arg the parameter passed onCreate
     */
    fun onCreate(arg: FIRST)
}
