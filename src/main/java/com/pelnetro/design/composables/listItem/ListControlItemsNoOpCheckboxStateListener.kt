/*
 * File-private singleton taking a CheckboxState named new; invoke performs no work.
 */
package com.pelnetro.design.composables.listItem

import com.pelnetro.design.composables.CheckboxState

private object ListControlItemsNoOpCheckboxStateListener : (CheckboxState) -> Unit {
    override fun invoke(new: CheckboxState) {}
}
