package com.pelnetro.design.composables.listItem

/**
 * Singleton taking a Boolean, private to this file; invoke ignores the value it is given.
 */
private object ListControlItemsNoOpStepConsumer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
