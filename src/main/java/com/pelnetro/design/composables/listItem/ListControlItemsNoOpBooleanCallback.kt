/*
 * Singleton Boolean handler, private to this file; it ignores the value it receives.
 */
package com.pelnetro.design.composables.listItem

private object ListControlItemsNoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
