/*
 * Singleton no-argument function, private to this file; calling it does nothing.
 */
package com.pelnetro.design.composables.listItem

private object ListControlItemsNoOpAction : () -> Unit {
    override fun invoke() {}
}
