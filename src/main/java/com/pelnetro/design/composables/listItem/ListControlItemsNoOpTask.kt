package com.pelnetro.design.composables.listItem

/**
 * File-private no-argument singleton whose invoke body is empty, so calls have no effect.
 */
private object ListControlItemsNoOpTask : () -> Unit {
    override fun invoke() {}
}
