/*
 * File-private singleton Boolean listener whose invoke ignores true and false alike.
 */
package com.pelnetro.design.composables.listItem

private object ListControlItemsNoOpBooleanListener : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
