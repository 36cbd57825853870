/*
 * Singleton accepting a CheckboxState, private to this file; invoke ignores the state.
 */
package com.pelnetro.design.composables.listItem

import com.pelnetro.design.composables.CheckboxState

private object ListControlItemsNoOpCheckboxStateAction : (CheckboxState) -> Unit {
    override fun invoke(state: CheckboxState) {}
}
