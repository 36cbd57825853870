package com.pelnetro.design.composables.listItem

/**
 * File-private singleton with no parameters; calling invoke changes nothing and returns Unit.
 */
private object ListControlItemsNoOpStepAction : () -> Unit {
    override fun invoke() {}
}
