/*
 * Singleton CheckboxState sink, private to this file; states passed to it are discarded unread.
 */
package com.pelnetro.design.composables.listItem

import com.pelnetro.design.composables.CheckboxState

private object ListControlItemsNoOpCheckboxStateSink : (CheckboxState) -> Unit {
    override fun invoke(state: CheckboxState) {}
}
