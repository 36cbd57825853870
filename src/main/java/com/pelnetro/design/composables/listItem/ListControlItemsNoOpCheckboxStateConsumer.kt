/*
 * Singleton consuming a CheckboxState, visible only in this file; each call does nothing.
 */
package com.pelnetro.design.composables.listItem

import com.pelnetro.design.composables.CheckboxState

private object ListControlItemsNoOpCheckboxStateConsumer : (CheckboxState) -> Unit {
    override fun invoke(state: CheckboxState) {}
}
