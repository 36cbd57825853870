package com.pelnetro.design.composables.listItem

/**
 * Singleton accepting a checked Boolean, visible only here; every call does nothing.
 */
private object ListControlItemsNoOpSwitchReceiver : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {}
}
