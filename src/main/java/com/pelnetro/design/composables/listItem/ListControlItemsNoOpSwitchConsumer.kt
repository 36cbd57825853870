package com.pelnetro.design.composables.listItem

/**
 * File-private singleton receiving the checked Boolean; invoke leaves all state untouched.
 */
private object ListControlItemsNoOpSwitchConsumer : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {}
}
