/*
 * One-method contract for handing a value of type T to an implementer.
 */
package com.brabefen.luna.utils

interface Bindable<T> {
    fun bind(value: T)
}
