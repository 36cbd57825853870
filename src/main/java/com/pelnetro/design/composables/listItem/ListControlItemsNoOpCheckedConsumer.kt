/*
 * File-private singleton taking the checked Boolean; invoke returns Unit without any effect.
 */
package com.pelnetro.design.composables.listItem

private object ListControlItemsNoOpCheckedConsumer : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {}
}
