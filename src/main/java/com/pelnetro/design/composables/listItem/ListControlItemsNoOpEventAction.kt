package com.pelnetro.design.composables.listItem

/**
 * Singleton no-argument action, private to this file; invoking it has no effect.
 */
private object ListControlItemsNoOpEventAction : () -> Unit {
    override fun invoke() {}
}
