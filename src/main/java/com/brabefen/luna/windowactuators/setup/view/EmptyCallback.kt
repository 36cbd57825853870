/*
 * Shared no-op lambda for callbacks that have nothing to do.
 */
package com.brabefen.luna.windowactuators.setup.view

internal val EmptyCallback: () -> Unit = {}
