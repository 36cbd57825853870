/*
 * Singleton taking a Boolean, private to this file; every call silently discards the argument.
 */
package com.pelnetro.design.composables.listItem

private object ListControlItemsNoOpBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
