package com.brabefen.luna.orchestra.util.recycler.util

/**
 * `ICreatable` interface that takes 3 arguments.
 *
 * @see ICreatable
 *
 * @param FIRST first parameter type.
 * @param SECOND second parameter type.
 * @param THIRD third parameter type.
 */
interface ICreatable3<in FIRST, in SECOND, in THIRD> {

    /**
     * Supply the view with the parameters provided onCreate.
     *
     * @param arg1 the first parameter passed onCreate
     * @param arg2 the second parameter passed onCreate
     * @param arg3 the third parameter passed onCreate
     */
    fun onCreate(arg1: FIRST, arg2: SECOND, arg3: THIRD)
}
