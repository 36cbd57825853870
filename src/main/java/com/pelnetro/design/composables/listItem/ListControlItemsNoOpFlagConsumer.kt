package com.pelnetro.design.composables.listItem

/**
 * File-private singleton receiving a Boolean flag; invoke never reads the flag.
 */
private object ListControlItemsNoOpFlagConsumer : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {}
}
