package com.pelnetro.design.composables.listItem

/**
 * Singleton no-argument function, private to this file; each call returns Unit immediately.
 */
private object ListControlItemsNoOpTrigger : () -> Unit {
    override fun invoke() {}
}
