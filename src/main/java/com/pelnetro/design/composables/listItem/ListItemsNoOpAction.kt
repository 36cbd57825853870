/*
 * Singleton no-argument function, visible only in this file; invoking it does nothing.
 */
package com.pelnetro.design.composables.listItem

private object ListItemsNoOpAction : () -> Unit {
    override fun invoke() {}
}
