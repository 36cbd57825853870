package com.pelnetro.design.composables.listItem

/**
 * File-private singleton of type () -> Unit whose invoke does nothing.
 */
private object ListControlItemsNoOpVoidAction : () -> Unit {
    override fun invoke() {}
}
