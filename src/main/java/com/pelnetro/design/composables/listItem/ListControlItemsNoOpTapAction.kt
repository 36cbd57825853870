package com.pelnetro.design.composables.listItem

/**
 * File-private singleton taking no arguments; invoke does nothing and returns Unit.
 */
private object ListControlItemsNoOpTapAction : () -> Unit {
    override fun invoke() {}
}
