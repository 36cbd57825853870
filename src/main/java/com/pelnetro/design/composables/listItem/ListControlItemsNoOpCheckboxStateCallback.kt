/*
 * File-private singleton CheckboxState handler; any state passed to invoke is dropped.
 */
package com.pelnetro.design.composables.listItem

import com.pelnetro.design.composables.CheckboxState

private object ListControlItemsNoOpCheckboxStateCallback : (CheckboxState) -> Unit {
    override fun invoke(state: CheckboxState) {}
}
