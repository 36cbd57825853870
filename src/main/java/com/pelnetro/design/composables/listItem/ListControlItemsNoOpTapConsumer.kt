package com.pelnetro.design.composables.listItem

/**
 * Singleton accepting a Boolean, private to this file; invoke ignores its argument.
 */
private object ListControlItemsNoOpTapConsumer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
