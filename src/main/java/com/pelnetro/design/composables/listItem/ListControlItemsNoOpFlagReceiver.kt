package com.pelnetro.design.composables.listItem

/**
 * Singleton taking a Boolean flag, visible only here; its invoke body is empty.
 */
private object ListControlItemsNoOpFlagReceiver : (Boolean) -> Unit {
    override fun invoke(flag: Boolean) {}
}
