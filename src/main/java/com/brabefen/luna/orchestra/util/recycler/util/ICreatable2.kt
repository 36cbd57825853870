package com.brabefen.luna.orchestra.util.recycler.util

/**
 * `ICreatable` interface that takes 2 arguments.
 *
 * @see ICreatable
 *
 * @param FIRST first parameter type.
 * @param SECOND second parameter type.
 */
interface ICreatable2<in FIRST, in SECOND> {

    /**
     * Supply the view with the parameters provided onCreate.
     *
     * @param arg1 the first parameter passed onCreate
     * @param arg2 the second parameter passed onCreate
     */
    fun onCreate(arg1: FIRST, arg2: SECOND)
}
