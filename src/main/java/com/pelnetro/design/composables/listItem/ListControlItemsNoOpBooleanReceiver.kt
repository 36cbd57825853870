/*
 * Singleton accepting a Boolean, visible only here; its invoke has an empty body.
 */
package com.pelnetro.design.composables.listItem

private object ListControlItemsNoOpBooleanReceiver : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
