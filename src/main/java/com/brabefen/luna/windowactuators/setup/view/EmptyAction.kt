/*
 * A function object whose call does nothing and returns Unit.
 */
package com.brabefen.luna.windowactuators.setup.view

private object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
