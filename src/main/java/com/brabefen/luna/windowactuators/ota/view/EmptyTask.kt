/*
 * Private callable task whose invoke body is empty, returning Unit immediately.
 */
package com.brabefen.luna.windowactuators.ota.view

private class EmptyTask : () -> Unit {
    override fun invoke() {}
}
